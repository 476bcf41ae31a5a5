/*
 * PreferenceStore.getPreferences opens a file by the constant's name. Renaming or removing a
 * constant therefore points its callers at a different file and leaves the stored values behind.
 */
package com.garnenix.us.maga

/**
 * The SharedPreferences files of the app; each one is stored under its name (see
 * ActivityUtils.getSharedPreferences).
 */
enum class MagaSharedPreferences {
    Config,
    ADConfig,
    Common,
    Debug,
    MyConfig,
    HotImg,
    CollectImg,
    TimeDown,
    Splash,
    Usage,
    Days,
    SearchHistory,
    LoginGuide,
    PostHistory
}
