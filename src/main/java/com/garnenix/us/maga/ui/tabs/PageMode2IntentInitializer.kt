/*
 * Fills a launch intent with PageMode 2 and the current user's id under the __intent_data key.
 */
package com.garnenix.us.maga.ui.tabs

import android.content.Intent
import com.garnenix.us.maga.MemberProfileManager

object PageMode2IntentInitializer : (Intent) -> Unit {

    override fun invoke(intent: Intent) {
        configure(intent)
    }

    private fun configure(intent: Intent) {
        // The id is read when the intent is filled, not when this object is created.
        intent.putExtra("PageMode", 2)
        val userId = MemberProfileManager.getUserId()
        intent.putExtra("__intent_data", userId)
    }
}
