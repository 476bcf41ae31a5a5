/*
 * Returns the intent extra under the key when it is a Long; any other type, Int included, gives
 * the default.
 */
package com.garnenix.us.maga.ui.member

import android.app.Activity

internal class IntentUserIdProvider(
    private val activity: Activity,
    private val key: String,
    private val defaultValue: Long?
) : () -> Long? {
    override fun invoke(): Long? {
        val value = activity.intent?.extras?.get(key)
        return if (value is Long) value else defaultValue
    }
}
