/*
 * Keeps a single instance whose recordShown writes to the Common preferences.
 */
package unnamed

import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MagaSharedPreferences

/**
 * How many push notifications of each type were shown, and the last one shown, kept in the
 * common preferences.
 */
class NotificationStats private constructor() {

    @Synchronized
    fun recordShown(type: Int, notifyId: Int) {
        // The read and the write happen under one lock, so two calls for type 3 raise
        // push_shown_count_3 by 2; the last id and time are simply overwritten.
        val prefs = ActivityUtils.getSharedPreferences(MagaSharedPreferences.Common)
        prefs.edit()
            .putInt("push_shown_count_$type", prefs.getInt("push_shown_count_$type", 0) + 1)
            .putInt("push_last_shown_id", notifyId)
            .putLong("push_last_shown_time", System.currentTimeMillis())
            .apply()
    }

    companion object {
        @JvmStatic
        val instance = NotificationStats()
    }
}
