// Stand-in for React Native's default host factory: one ReactHost, made once.
package com.facebook.react.defaults

import android.content.Context
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost

object DefaultReactHost {
  private var reactHost: ReactHost? = null

  /**
   * Unlike React Native, ignores both arguments.
   */
  fun getDefaultReactHost(context: Context, reactNativeHost: ReactNativeHost): ReactHost =
      reactHost ?: object : ReactHost {}.also { reactHost = it }
}
