/*
 * Decides whether the home push guide may appear and stores the user's close and enable taps as
 * timestamps in the common preferences. shouldShow reads both timestamps and waits out the repeat
 * interval from the later one. markDismissed and markEnabled write those timestamps, and
 * markEnabled then passes the permission request to PermissionUtils. isEnabled is a separate check
 * on the current notification setting, so callers combine it with shouldShow.
 */
package unnamed

import android.content.Context
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MagaSharedPreferences

/**
 * What the user did with the home push guide, kept in the common preferences.
 */
object PushGuideStore {
    private const val KEY_DISMISSED = "key_home_push_guide_dismissed"
    private const val KEY_ENABLED = "key_home_push_guide_enabled"

    /** After a close or an enable tap the guide stays away this long (7 days). */
    private const val REPEAT_INTERVAL_MS = 7L * 24 * 60 * 60 * 1000

    /**
     * The guide is only offered while the app may not post notifications.
     */
    fun isEnabled(): Boolean = !NotificationSettings.isEnabled()

    /**
     * True when the user has neither closed the guide nor tapped enable within the last 7 days.
     */
    fun shouldShow(): Boolean {
        val prefs = ActivityUtils.getSharedPreferences(MagaSharedPreferences.Common)
        // A missing timestamp reads as 0, so a user who never acted sees the guide at once. For
        // example, a close on day 0 and an enable on day 3 keep the guide hidden until day 10.
        val last = maxOf(prefs.getLong(KEY_DISMISSED, 0L), prefs.getLong(KEY_ENABLED, 0L))
        return System.currentTimeMillis() - last >= REPEAT_INTERVAL_MS
    }

    fun markDismissed() {
        ActivityUtils.getSharedPreferences(MagaSharedPreferences.Common).edit()
            .putLong(KEY_DISMISSED, System.currentTimeMillis())
            .apply()
    }

    /**
     * The user asked to turn notifications on: the request goes to the system.
     */
    fun markEnabled(context: Context) {
        // The timestamp is written before the request, so it is stored even if the prompt is never
        // answered.
        ActivityUtils.getSharedPreferences(MagaSharedPreferences.Common).edit()
            .putLong(KEY_ENABLED, System.currentTimeMillis())
            .apply()
        PermissionUtils.requestNotificationPermission(context)
    }
}
