package com.garnenix.us.maga

fun String.getBooleanPref(
    defaultValue: Boolean = false,
    preferences: MagaSharedPreferences = MagaSharedPreferences.Usage
): Boolean {
    return ActivityUtils.getSharedPreferences(preferences).getBoolean(this, defaultValue)
}

fun String.getLongPref(
    defaultValue: Long,
    type: MagaSharedPreferences
): Long {
    return ActivityUtils.getSharedPreferences(type).getLong(this, defaultValue)
}

fun Boolean.putBooleanPref(
    key: String,
    type: MagaSharedPreferences
) {
    return ActivityUtils.getSharedPreferences(type).edit().putBoolean(key, this).apply()
}

fun Long.putLongPref(
    key: String,
    type: MagaSharedPreferences
) {
    return ActivityUtils.getSharedPreferences(type).edit().putLong(key, this).apply()
}

// The same helpers with the key (or value) as the first argument, the form most callers use.
fun getBooleanPref(key: String, defaultValue: Boolean, type: MagaSharedPreferences) = key.getBooleanPref(defaultValue, type)

fun getLongPref(key: String, defaultValue: Long, type: MagaSharedPreferences) = key.getLongPref(defaultValue, type)

fun putBooleanPref(value: Boolean, key: String, type: MagaSharedPreferences) = value.putBooleanPref(key, type)

fun putLongPref(value: Long, key: String, type: MagaSharedPreferences) = value.putLongPref(key, type)
