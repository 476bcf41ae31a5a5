/*
 * Returns the Post stored under the key in the launch intent's extras. Any other value type, or no
 * value, gives the default, checked at each call.
 */
package com.garnenix.us.maga.ui.maga.post

import android.app.Activity

import com.garnenix.us.maga.api.entity.Post

internal class PostExtraProvider(private val activity: Activity, private val key: String, private val defaultValue: Post?):
    Function0<Post?> {
    override fun invoke(): Post? {
        val data = activity.getIntent()?.extras?.get(key)
        return when(data) {
            is Post -> {
                data
            }
            else -> {
                defaultValue
            }
        }
    }
}
