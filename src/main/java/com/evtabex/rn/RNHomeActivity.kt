/*
 * Hosts the React Native root component in a standalone activity. The companion keeps one
 * foreground flag shared by all instances, set in onResume and cleared in onPause.
 * MageNavigationModule reads that flag and builds this activity's launch intent through
 * createIntent.
 */
package com.evtabex.rn

import android.content.Context
import android.content.Intent

class RNHomeActivity : BaseActivity() {

    companion object {
        private var foreground = false

        fun isForeground(): Boolean = foreground

        fun createIntent(
            context: Context,
            from: String,
            ext: String
        ): Intent {
            // The caller tag and ext string go to BaseActivity.buildIntent; the navigation module
            // passes "activityRouter" and the route JSON.
            return BaseActivity.buildIntent(context, RNHomeActivity::class.java, from, ext)
        }
    }

    override fun getMainComponentName(): String = "CiYuanMaoRnApp"

    override fun onResume() {
        super.onResume()
        foreground = true
    }

    override fun onPause() {
        super.onPause()
        foreground = false
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Exceptions from the superclass's focus handling are printed and swallowed instead of
        // crashing the activity.
        try {
            super.onWindowFocusChanged(hasFocus)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
