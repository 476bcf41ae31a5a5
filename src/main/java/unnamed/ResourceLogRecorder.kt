/*
 * The shared instance appends a line of time, path and message to one debug preference string.
 * isEnabled reads the debug-environment flag, which record itself never checks.
 */
package unnamed

import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MagaSharedPreferences
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Keeps the failures of remote resources (a download that failed its check, and so on) in the
 * debug preferences while the debug environment is on, newest last.
 */
class ResourceLogRecorder private constructor() {

    /**
     * Locale.ENGLISH keeps the stamp's digits Latin on any device, and record's lock also guards
     * this formatter, which isn't thread-safe.
     */
    private val dateFormat = SimpleDateFormat("MM/dd HH:mm:ss", Locale.ENGLISH)

    fun isEnabled(): Boolean =
        ActivityUtils.getSharedPreferences(MagaSharedPreferences.Config).getBoolean("key_use_debug_envi", false)

    /**
     * The log keeps its last [MAX_LENGTH] characters.
     */
    @Synchronized
    fun record(file: java.io.File, message: String?) {
        val prefs = ActivityUtils.getSharedPreferences(MagaSharedPreferences.Debug)
        val log = prefs.getString(KEY_LOG, "") + dateFormat.format(Date()) + " " + file.absolutePath + " " + message + "\n"
        // Example: a 19,990-character log plus a 40-character line gives 20,030 characters, so the
        // first 30 are dropped, possibly cutting the oldest line.
        prefs.edit().putString(KEY_LOG, log.takeLast(MAX_LENGTH)).apply()
    }

    companion object {
        private const val KEY_LOG = "RESOURCE_ERROR_LOG"
        private const val MAX_LENGTH = 20_000

        @JvmStatic
        val instance = ResourceLogRecorder()
    }
}
