// Stand-in for the list that React Native's autolinking generates: the core package alone.
package com.facebook.react

class MainReactPackage : ReactPackage

class PackageList(host: ReactNativeHost) {
  val packages: ArrayList<ReactPackage> get() = arrayListOf(MainReactPackage())
}
