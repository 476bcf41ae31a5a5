/*
 * Reified T lets T::class.java name the target class inside the inline body.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Starts activity T with an intent filled by block; from a context that is not an activity the
 * activity gets a new task.
 */
inline fun <reified T : Activity> Context.launchActivity(block: Intent.() -> Unit) {
    val intent = Intent(this, T::class.java).apply(block)
    // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from outside an activity.
    if (ActivityStackUtils.findActivity(this) == null) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    startActivity(intent)
}
