/*
 * Wraps the Usage preferences file obtained from ActivityUtils and updates its session counters.
 */
package unnamed

import android.content.SharedPreferences
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MagaSharedPreferences

/**
 * App usage preferences: flags kept across launches and the count and start time of sessions.
 */
object AppPrefs {
    fun prefs(): SharedPreferences = ActivityUtils.getSharedPreferences(MagaSharedPreferences.Usage)

    /**
     * Counts a new session and stores when it started.
     */
    fun onSessionStart() {
        val prefs = prefs()
        // The count starts from 0 when unset, so the first session writes 1. apply saves in the
        // background, so the value may not be on disk yet when this returns.
        prefs.edit()
            .putInt("session_count", prefs.getInt("session_count", 0) + 1)
            .putLong("session_start_time", System.currentTimeMillis())
            .apply()
    }
}
