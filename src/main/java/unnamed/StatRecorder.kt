/*
 * Appends one space-separated line per event: page (statContext's, else the holder's curPage),
 * action, object type, source and the holder's data. For example, page home, action click, object
 * button and no source give "home click button " followed by the data. The log is read, extended
 * and cut to its last 50000 characters, so the oldest text drops off first.
 */
package unnamed

import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MagaSharedPreferences
import com.solvevio.analytics.StatHolder

/**
 * Debug builds only: checks each stat event and writes it to the stat log of the debug
 * preferences, newest last. An event without action or object type is refused with an exception.
 */
object StatRecorder {

    private const val KEY_LOG = "STAT_EVENT_LOG"
    private const val MAX_LENGTH = 50_000

    /**
     * Synchronized so that two events cannot both read the same old log and lose one of the lines.
     */
    @JvmStatic
    @Synchronized
    fun record(statContext: StatContext?, action: String?, objectType: String?, source: String?, holder: StatHolder) {
        require(!action.isNullOrEmpty()) { "stat event without action: $objectType" }
        require(!objectType.isNullOrEmpty()) { "stat event without object type: $action" }
        val prefs = ActivityUtils.getSharedPreferences(MagaSharedPreferences.Debug)
        val line = "${statContext?.page ?: holder.curPage ?: ""} $action $objectType ${source ?: ""} ${holder.data}\n"
        prefs.edit().putString(KEY_LOG, (prefs.getString(KEY_LOG, "") + line).takeLast(MAX_LENGTH)).apply()
    }
}
