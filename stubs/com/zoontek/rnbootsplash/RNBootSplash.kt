// Stand-in for the boot splash module (it needs React Native): the splash is BootTheme's background.
package com.zoontek.rnbootsplash

import android.app.Activity

object RNBootSplash {
  /**
   * Does nothing; the real one shows the splash screen.
   */
  fun init(activity: Activity) {}
}
