/*
 * Reads a String extra from the launch intent on every call. It returns the default when the value
 * is missing or stored as another type.
 */
package com.garnenix.us.maga.ui.maga.post

import android.app.Activity

internal class StringExtraProvider(private val activity: Activity, private val key: String, private val defaultValue: String?):
    Function0<String?> {
    override fun invoke(): String? {
        val data = activity.getIntent()?.extras?.get(key)
        return when(data) {
            is String -> {
                data
            }
            else -> {
                defaultValue
            }
        }
    }
}
