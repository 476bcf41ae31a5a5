/*
 * Returns the String stored under the key in the activity's current intent, read at call time. A
 * missing value or any non-String value gives the default.
 */
package com.garnenix.us.maga.ui.maga.post

import android.app.Activity

internal class StringIntentExtraProvider(private val activity: Activity,
                                         private val key: String, private val defaultValue: String?):
    Function0<String?> {
    override fun invoke(): String? {
        val data = activity.intent?.extras?.get(key)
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
