/*
 * Reads a Boolean extra from the launch intent on each call; a missing intent, missing extras,
 * missing key or non-Boolean value gives the default.
 */
package com.garnenix.us.maga.ui.maga.post

import android.app.Activity

internal class BooleanExtraProvider(private val activity: Activity, private val key: String, private val defaultValue: Boolean?):
    Function0<Boolean?> {
    override fun invoke(): Boolean? {
        val data = activity.getIntent()?.extras?.get(key)
        return when(data) {
            is Boolean -> {
                data
            }
            else -> {
                defaultValue
            }
        }
    }
}
