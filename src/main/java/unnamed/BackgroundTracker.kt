/*
 * Writes a wall-clock timestamp into the Usage preferences through AppPrefs, saved in the
 * background by apply.
 */
package unnamed

/**
 * Stores when the app last went to the background.
 */
object BackgroundTracker {
    fun onBackground() {
        AppPrefs.prefs().edit().putLong("last_background_time", System.currentTimeMillis()).apply()
    }
}
