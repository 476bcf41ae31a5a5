/*
 * Opens files in private mode through AppContext.get(). getPreferences turns a constant into its
 * name, so get("Config") and getPreferences(Config) reach the same file.
 */
package com.garnenix.us.maga

import android.content.Context
import android.content.SharedPreferences
import unnamed.AppContext

/**
 * The app's SharedPreferences files, each opened by its name.
 */
object PreferenceStore {

    @JvmStatic
    fun get(name: String): SharedPreferences = AppContext.get().getSharedPreferences(name, Context.MODE_PRIVATE)

    @JvmStatic
    fun getPreferences(type: MagaSharedPreferences): SharedPreferences = get(type.name)
}
