// Stand-in for React Native's instance manager: with no JS engine, it keeps what it was given and started.
package com.facebook.react

class ReactInstanceManager(
    val packages: List<ReactPackage>,
    val jsMainModuleName: String,
    val useDeveloperSupport: Boolean,
    val hermesEnabled: Boolean,
    val newArchEnabled: Boolean,
) {
  /** Each started component with its fabric flag. */
  val started = linkedMapOf<String, Boolean>()

  fun startReactApplication(moduleName: String, fabricEnabled: Boolean) {
    started[moduleName] = fabricEnabled
  }
}
