/*
 * On each call, reads the intent extra under the key and returns it if it is a Member, else the
 * default.
 */
package com.garnenix.us.maga.ui.member

import android.app.Activity
import com.garnenix.us.maga.api.entity.Member

internal class IntentMemberProvider(
    private val activity: Activity,
    private val key: String,
    private val defaultValue: Member?
) : () -> Member? {
    override fun invoke(): Member? {
        val value = activity.intent?.extras?.get(key)
        return if (value is Member) value else defaultValue
    }
}
