/*
 * A thin string store over preferences; a read and a write meet only when both pass the same
 * byUser.
 */
package unnamed

import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MagaSharedPreferences

/**
 * Text kept for the home feeds (a cached list as JSON, a tab's tool list) by key, in the Usage
 * preferences; with byUser each signed-in user has a file of his own.
 */
object FeedCache {

    fun read(key: String, byUser: Boolean): String? =
        ActivityUtils.getUserSharedPreferences(MagaSharedPreferences.Usage, byUser).getString(key, null)

    fun write(key: String, value: String, byUser: Boolean) {
        // apply updates memory at once and writes to disk later, so an immediate read already sees
        // the value.
        ActivityUtils.getUserSharedPreferences(MagaSharedPreferences.Usage, byUser).edit().putString(key, value).apply()
    }
}
