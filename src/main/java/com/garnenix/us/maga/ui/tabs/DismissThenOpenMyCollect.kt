/*
 * Callback that dismisses the AuthResult, then opens the collection screen from the fragment
 * unless that screen is already on top or in the activity stack.
 */
package com.garnenix.us.maga.ui.tabs

import android.app.Activity
import android.content.Intent
import com.garnenix.us.maga.ui.member.ActivityMyCollect
import unnamed.ActivityStackUtils
import unnamed.AuthResult

class DismissThenOpenMyCollect(private val fragment: TabMeFragment) : (AuthResult) -> Unit {

    override fun invoke(authResult: AuthResult) {
        dismissAndOpenMyCollect(authResult)
    }

    private fun dismissAndOpenMyCollect(authResult: AuthResult) {
        authResult.dismiss()
        val initializer: (Intent) -> Unit = NoOpIntentInitializer
        // If the fragment has no context, nothing is launched, but the dismiss above has already
        // run.
        val context = fragment.context ?: return
        if (ActivityStackUtils.isTopActivity(context, ActivityMyCollect::class.java)) {
            return
        }
        if (ActivityStackUtils.isInStack(context, ActivityMyCollect::class.java)) {
            return
        }

        val intent = Intent(context, ActivityMyCollect::class.java)
        // Starting an activity from a non-Activity context needs the new-task flag.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        initializer(intent)
        // A negative request code means no result is delivered back to the fragment.
        fragment.startActivityForResult(intent, -1, null)
    }
}
