/*
 * Builds a new list holding one MainReactPackage each time packages is read, so each caller gets
 * its own mutable list.
 */
package com.facebook.react

import com.facebook.react.shell.MainReactPackage

/**
 * The packages that the app lists for React Native; React Native's build writes this class in a
 * real app. Here the app lists the main React package alone.
 */
class PackageList(reactNativeHost: ReactNativeHost) {
    val packages: ArrayList<ReactPackage>
        get() = arrayListOf(MainReactPackage())
}
