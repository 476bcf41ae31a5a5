/*
 * Forwards string and int access to the usage preferences from MemberProfileManager. putString
 * applies a change at once, while edit() hands out an editor for batching several changes.
 */
package unnamed

import android.content.SharedPreferences
import com.garnenix.us.maga.MemberProfileManager

/**
 * The session values of AuthManager (auth, login type, install id), kept in the Usage preferences
 * beside the stored profile.
 */
object Prefs {
    /**
     * This is a getter, so every access fetches the preferences again instead of caching them.
     */
    private val prefs: SharedPreferences
        get() = MemberProfileManager.getUsagePrefs()

    fun getString(key: String, defValue: String?): String? = prefs.getString(key, defValue)

    fun putString(key: String, value: String?) {
        prefs.edit().putString(key, value).apply()
    }

    fun getInt(key: String, defValue: Int): Int = prefs.getInt(key, defValue)

    fun edit(): SharedPreferences.Editor = prefs.edit()
}
