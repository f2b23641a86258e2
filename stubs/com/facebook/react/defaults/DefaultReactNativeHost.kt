// Stand-in for React Native's default host: hands the Hermes and new-architecture flags on.
package com.facebook.react.defaults

import android.app.Application
import com.facebook.react.ReactNativeHost

abstract class DefaultReactNativeHost protected constructor(application: Application) : ReactNativeHost(application) {
  protected open val isNewArchEnabled: Boolean get() = false
  protected open val isHermesEnabled: Boolean get() = true

  override fun hermesEnabled(): Boolean = isHermesEnabled

  override fun newArchEnabled(): Boolean = isNewArchEnabled
}
