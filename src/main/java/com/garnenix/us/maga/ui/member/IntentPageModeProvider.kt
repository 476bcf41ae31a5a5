/*
 * On each call, returns the intent extra under the key if it is an Int, else the default.
 */
package com.garnenix.us.maga.ui.member

import android.app.Activity

internal class IntentPageModeProvider(
    private val activity: Activity,
    private val key: String,
    private val defaultValue: Int?
) : () -> Int? {
    override fun invoke(): Int? {
        val value = activity.intent?.extras?.get(key)
        return if (value is Int) value else defaultValue
    }
}
