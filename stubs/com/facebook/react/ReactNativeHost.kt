// Stand-in for React Native's host: builds the instance manager once from what the app gives.
package com.facebook.react

import android.app.Application

abstract class ReactNativeHost(application: Application) {
  val reactInstanceManager: ReactInstanceManager by lazy {
    ReactInstanceManager(getPackages(), getJSMainModuleName(), getUseDeveloperSupport(), hermesEnabled(), newArchEnabled())
  }

  protected abstract fun getPackages(): List<ReactPackage>

  /**
   * Abstract here; React Native's returns "index.android" by default.
   */
  protected abstract fun getJSMainModuleName(): String

  abstract fun getUseDeveloperSupport(): Boolean

  protected open fun hermesEnabled(): Boolean = false

  protected open fun newArchEnabled(): Boolean = false
}
