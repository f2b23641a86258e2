// Stand-in for React Native's activity delegate: starts the main component in the app's host.
package com.facebook.react

import android.app.Activity
import android.os.Bundle

open class ReactActivityDelegate(private val activity: Activity, private val mainComponentName: String) {
  protected open fun isFabricEnabled(): Boolean = false

  fun onCreate(savedInstanceState: Bundle?) =
      (activity.application as ReactApplication).reactNativeHost.reactInstanceManager
          .startReactApplication(mainComponentName, isFabricEnabled())
}
