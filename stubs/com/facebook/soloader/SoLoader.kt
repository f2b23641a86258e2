// Stand-in for SoLoader, which only loads .so files, and none load in a JVM: does nothing.
package com.facebook.soloader

import android.content.Context

object SoLoader {
  /**
   * Does nothing; the real one prepares native library loading.
   */
  fun init(context: Context, exoPackage: Boolean) {}
}
