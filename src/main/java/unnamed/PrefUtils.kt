/*
 * Reads and writes a string in the preference file picked by type; a write applies without waiting
 * for the disk.
 */
package unnamed

import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MagaSharedPreferences

/**
 * Reads and writes strings in one of the app's preference files.
 */
object PrefUtils {

    /**
     * Never returns null, because a null from getString falls back to defValue.
     */
    fun getString(type: MagaSharedPreferences, key: String, defValue: String): String =
        ActivityUtils.getPreferences(type).getString(key, defValue) ?: defValue

    fun putString(type: MagaSharedPreferences, key: String, value: String?) {
        ActivityUtils.getPreferences(type).edit().putString(key, value).apply()
    }
}
