// Stand-in for React Native's Flipper hook: a release build, so it does nothing.
package com.facebook.react.flipper

import android.content.Context
import com.facebook.react.ReactInstanceManager

object ReactNativeFlipper {
  fun initializeFlipper(context: Context, reactInstanceManager: ReactInstanceManager) {}
}
