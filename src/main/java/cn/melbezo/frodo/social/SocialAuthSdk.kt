/*
 * Adds platform login through an Activity, and handling of incoming intents, to SocialSdk.
 */
package cn.melbezo.frodo.social

import android.app.Activity
import android.content.Intent

import unnamed.AuthListener

interface SocialAuthSdk: SocialSdk {
    fun authorize(activity: Activity, socialPlatform: SocialPlatform, authListener: AuthListener)
    fun onNewIntent(intent: Intent?)
}
