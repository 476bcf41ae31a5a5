/*
 * Looks up a PushJumpData under the key in the launch intent's extras each time it runs. It
 * returns the default when the intent, extras or key is missing or holds another type.
 */
package com.garnenix.us.maga.ui.maga.post

import android.app.Activity

import com.garnenix.us.maga.ui.message.entity.PushJumpData

internal class PushJumpDataExtraProvider(private val activity: Activity, private val key: String, private val defaultValue: PushJumpData?):
    Function0<PushJumpData?> {
    override fun invoke(): PushJumpData? {
        val data = activity.getIntent()?.extras?.get(key)
        return when(data) {
            is PushJumpData -> {
                data
            }
            else -> {
                defaultValue
            }
        }
    }
}
