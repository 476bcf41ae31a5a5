/*
 * Each call adds one path to a string set in its own preferences file; a path already there is
 * stored once.
 */
package unnamed

import android.content.Context

/**
 * Keeps the paths of the crash logs written by the crash handler. It writes synchronously, since
 * the process may end right after a crash.
 */
class CrashLogTracker private constructor() {

    fun track(logPath: String) {
        val prefs = AppContext.get().getSharedPreferences("crash_log_tracker", Context.MODE_PRIVATE)
        // The set from getStringSet must not be changed in place, so it is copied before adding.
        val paths = HashSet(prefs.getStringSet("crash_log_paths", emptySet()) ?: emptySet())
        paths.add(logPath)
        prefs.edit().putStringSet("crash_log_paths", paths).commit()
    }

    companion object {
        @JvmStatic
        val instance = CrashLogTracker()
    }
}
