/*
 * Carries two strings from a caller to the React component. buildIntent stores them under private
 * extra keys. The delegate made in createReactActivityDelegate reads them back from the activity's
 * intent and passes them through RnBridge as launch options.
 */
package com.evtabex.rn

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate

/**
 * A React Native screen; the "from" and "ext" extras of its intent become the launch options of
 * the component.
 */
abstract class BaseActivity : ReactActivity() {

    companion object {
        private const val KEY_FROM = "__intent_from"
        private const val KEY_EXT = "__intent_extra"

        /**
         * The keys are private, so only an intent built here carries them; an intent built any
         * other way gives empty strings for both options.
         */
        fun buildIntent(context: Context, cls: Class<out BaseActivity>, from: String, ext: String): Intent {
            return Intent(context, cls).apply {
                putExtra(KEY_FROM, from)
                putExtra(KEY_EXT, ext)
            }
        }
    }

    /**
     * A subclass must return a non-null mainComponentName, or !! throws when the delegate is
     * created; missing extras become empty strings, never null.
     */
    override fun createReactActivityDelegate(): ReactActivityDelegate =
        object : DefaultReactActivityDelegate(
            this, mainComponentName!!, DefaultNewArchitectureEntryPoint.fabricEnabled
        ) {
            override fun getLaunchOptions(): Bundle = RnBridge.shared.launchOptions(
                intent.getStringExtra(KEY_FROM) ?: "",
                intent.getStringExtra(KEY_EXT) ?: ""
            )
        }
}
