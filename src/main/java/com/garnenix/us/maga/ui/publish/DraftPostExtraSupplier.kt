/*
 * Supplies a DraftPost taken from the hosting activity's intent extras. If the extra is absent or
 * has another type, it falls back to the given default.
 */
package com.garnenix.us.maga.ui.publish

import android.app.Activity
import com.garnenix.us.maga.draft.entity.DraftPost

class DraftPostExtraSupplier(
    private val activity: Activity,
    private val extraName: String,
    private val defaultValue: DraftPost?
) : () -> DraftPost {
    override fun invoke(): DraftPost {
        val intent = activity.intent
        val extras = intent?.extras
        val topicValue = extras?.get(extraName)
        // A missing or non-DraftPost extra with a null default throws IllegalArgumentException,
        // whose message is the extra name.
        return topicValue as? DraftPost ?: defaultValue
            ?: throw IllegalArgumentException(extraName)
    }
}
