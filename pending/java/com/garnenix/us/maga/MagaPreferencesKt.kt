package com.garnenix.us.maga

fun String.getBooleanPref(
    defaultValue: Boolean = false,
    type: MagaSharedPreferences = MagaSharedPreferences.Usage
): Boolean {
    return ActivityUtils.getSharedPreferences(type).getBoolean(this, defaultValue)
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
