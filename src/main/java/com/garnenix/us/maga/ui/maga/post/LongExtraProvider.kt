/*
 * Fetches a Long extra from the launch intent on each call. A missing intent, extras or key gives
 * the default, and so does a non-Long value such as an Int.
 */
package com.garnenix.us.maga.ui.maga.post

import android.app.Activity

internal class LongExtraProvider(private val activity: Activity, private val key: String, private val defaultValue: Long?):
    Function0<Long?> {
    override fun invoke(): Long? {
        val data = activity.getIntent()?.extras?.get(key)
        return when(data) {
            is Long -> {
                data
            }
            else -> {
                defaultValue
            }
        }
    }
}
