/*
 * Top-level helpers that read or write one boolean or long value in the SharedPreferences that
 * ActivityUtils returns for a MagaSharedPreferences store; the writes use apply(), so they return
 * nothing.
 */
package com.garnenix.us.maga

/**
 * Only this reader has defaults: it reads the Usage store and returns false when the key is
 * absent.
 */
fun getBooleanPref(
    key: String,
    defaultValue: Boolean = false,
    preferences: MagaSharedPreferences = MagaSharedPreferences.Usage
): Boolean {
    return ActivityUtils.getSharedPreferences(preferences).getBoolean(key, defaultValue)
}

fun getLongPref(
    key: String,
    defaultValue: Long,
    type: MagaSharedPreferences
): Long {
    return ActivityUtils.getSharedPreferences(type).getLong(key, defaultValue)
}

fun putBooleanPref(
    value: Boolean,
    key: String,
    type: MagaSharedPreferences
) {
    return ActivityUtils.getSharedPreferences(type).edit().putBoolean(key, value).apply()
}

fun putLongPref(
    value: Long,
    key: String,
    type: MagaSharedPreferences
) {
    return ActivityUtils.getSharedPreferences(type).edit().putLong(key, value).apply()
}
