// Stand-in for React Native's new-architecture entry point: nothing loads it, so fabric is off.
package com.facebook.react.defaults

object DefaultNewArchitectureEntryPoint {
  /**
   * Always false; React Native's load() can set it.
   */
  val fabricEnabled = false
}
