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

    fun markDismissed() {
        ActivityUtils.getSharedPreferences(MagaSharedPreferences.Common).edit()
            .putLong(KEY_DISMISSED, System.currentTimeMillis())
            .apply()
    }

    /**
     * The user asked to turn notifications on: the request goes to the system.
     */
    fun markEnabled(context: Context) {
        ActivityUtils.getSharedPreferences(MagaSharedPreferences.Common).edit()
            .putLong(KEY_ENABLED, System.currentTimeMillis())
            .apply()
        PermissionUtils.requestNotificationPermission(context)
    }
}
