/*
 * Gathers permission entry points for Java and Kotlin callers. The media requests go through
 * PermissionHelper with the caller's PermissionCallback. The notification request first checks
 * whether notifications are already on, then picks the system prompt screen or the app's
 * notification settings by Android version.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.garnenix.us.maga.ui.push.request.ActivityRequestPush

/**
 * Permission requests: the media permissions (through [PermissionHelper]) and the notification
 * permission.
 */
object PermissionUtils {

    /**
     * Returns the object itself, so Java code can call PermissionUtils.getInstance() as it would
     * on a class instance.
     */
    @JvmStatic
    val instance: PermissionUtils get() = this

    @JvmStatic
    fun requestPermission(activity: Activity, callback: PermissionCallback) =
        PermissionHelper.requestPermissions(activity, callback)

    /**
     * Goes through the same PermissionHelper.requestPermissions call as requestPermission, so it
     * may prompt as well.
     */
    @JvmStatic
    fun checkPermissions(activity: Activity, callback: PermissionCallback) =
        PermissionHelper.requestPermissions(activity, callback)

    /**
     * Whether the notification permission can be asked for at runtime (Android 13 and later);
     * before that it can only be switched on in the system settings.
     */
    @JvmStatic
    fun canRequestPush(): Boolean = Build.VERSION.SDK_INT >= 33

    /**
     * Asks for the notification permission when notifications are off: with the system prompt
     * where there is one, else by opening the app's notification settings.
     */
    @JvmStatic
    fun requestNotificationPermission(context: Context) {
        // With notifications already enabled, nothing is shown on any Android version.
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) return
        if (canRequestPush()) {
            // From Android 13 on, the prompt is left to ActivityRequestPush, and the settings
            // screen is not opened.
            ActivityRequestPush.start(context)
            return
        }
        // Before Android 13, the system screen for this app's notification settings opens instead.
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        // Starting an activity from a context with no activity behind it needs a new task, or
        // startActivity throws.
        if (ActivityStackUtils.findActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
