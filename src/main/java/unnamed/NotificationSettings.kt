/*
 * Reads whether the app may notify through NotificationManagerCompat and opens the matching system
 * settings page, falling back to the app details page if the first one cannot be started.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat

/**
 * Whether the app may post notifications, and the way to the system screen that turns them on.
 */
object NotificationSettings {

    @JvmStatic
    fun isEnabled(): Boolean = NotificationManagerCompat.from(AppContext.get()).areNotificationsEnabled()

    /**
     * The "turn on notifications" row of the chat list is only due while notifications are off.
     */
    @JvmStatic
    fun shouldShowTimer(): Boolean = !isEnabled()

    /**
     * Same check as isEnabled, but against the given context instead of AppContext.
     */
    @JvmStatic
    fun isTrackingEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    /**
     * Opens the notification settings of the app, or its details page where those are missing.
     */
    @JvmStatic
    fun open(context: Context) {
        // The per-app notification page exists from Android O on; earlier versions get the app
        // details page for the package.
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
        }
        // Starting an activity from a context that is not an Activity needs a new task.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            // The fallback always adds FLAG_ACTIVITY_NEW_TASK, and an exception from it reaches
            // the caller.
            val details = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
            details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(details)
        }
    }
}
