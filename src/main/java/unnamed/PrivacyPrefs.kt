/*
 * Reads and writes int values in the private "privacy" file, fetching that file through AppContext
 * on every call. putInt applies without waiting for the disk.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

/**
 * The privacy consent, kept in its own preferences file: it is read before the app is set up, so
 * it depends on nothing but the application context.
 */
object PrivacyPrefs {

    private fun prefs(): SharedPreferences =
        AppContext.get().getSharedPreferences("privacy", Context.MODE_PRIVATE)

    @JvmStatic
    fun putInt(key: String, value: Int) {
        prefs().edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun getInt(key: String, defValue: Int): Int = prefs().getInt(key, defValue)
}
