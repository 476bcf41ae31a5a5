/*
 * Intent initializer that adds no extras, so the intent is launched exactly as built.
 */
package com.garnenix.us.maga.ui.tabs

import android.content.Intent

object NoOpIntentInitializer : (Intent) -> Unit {

    override fun invoke(intent: Intent) {
        configure(intent)
    }

    private fun configure(intent: Intent) {
        // no extra
    }
}
