/*
 * Keeps one timestamp in the Config preferences. closeYouthMode stores the current time, isEnabled
 * checks whether one was ever stored, and isRestricted checks whether it falls on today's date in
 * the device time zone. Whether youth mode is on, and opening it, are left to ProtectionManager.
 */
package unnamed

import android.content.Context
import android.text.format.DateUtils
import cn.melbezo.frodo.youngmode.ProtectionManager
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MagaSharedPreferences

/**
 * Youth mode as the message tab's alert sees it: whether it is on, opening it, and the alert
 * itself, which stays away for the rest of the day once closed.
 */
object YouthModeManager {

    private const val KEY_ALERT_CLOSED = "key_youth_alert_closed"

    /**
     * Gives 0 when nothing was written, which isEnabled reads as never closed. Example: after a
     * close at 23:50, isRestricted stays true until midnight.
     */
    private fun closedAt(): Long =
        ActivityUtils.getSharedPreferences(MagaSharedPreferences.Config).getLong(KEY_ALERT_CLOSED, 0L)

    fun isYouthModeActive(): Boolean = ProtectionManager.hasProtectionCode()

    fun openYouthMode(context: Context?) {
        // A null context opens nothing.
        ProtectionManager.openYouthActivity(context ?: return)
    }

    /**
     * The alert was closed.
     */
    fun closeYouthMode() {
        ActivityUtils.getSharedPreferences(MagaSharedPreferences.Config).edit()
            .putLong(KEY_ALERT_CLOSED, System.currentTimeMillis()).apply()
    }

    /**
     * The alert has been closed at least once.
     */
    fun isEnabled(): Boolean = closedAt() != 0L

    /**
     * The alert was closed today.
     */
    fun isRestricted(): Boolean = DateUtils.isToday(closedAt())
}
