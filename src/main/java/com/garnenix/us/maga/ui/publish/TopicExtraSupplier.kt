/*
 * Reads a Topic from the activity's intent extras, returning the default when the extra is missing
 * or is not a Topic. The result is null when both are absent.
 */
package com.garnenix.us.maga.ui.publish

import android.app.Activity
import com.garnenix.us.maga.api.entity.Topic

class TopicExtraSupplier(
    private val activity: Activity,
    private val extraName: String,
    private val defaultValue: Topic?
) : () -> Topic? {
    override fun invoke(): Topic? {
        val intent = activity.intent
        val extras = intent?.extras
        val topicValue = extras?.get(extraName)
        return topicValue as? Topic ?: defaultValue
    }
}
