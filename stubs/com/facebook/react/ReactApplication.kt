// Stand-in for React Native, not served here; its engine is native code that a JVM cannot load.
package com.facebook.react

interface ReactApplication {
  val reactNativeHost: ReactNativeHost
  val reactHost: ReactHost
}

interface ReactHost

interface ReactPackage
