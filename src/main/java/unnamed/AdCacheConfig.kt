/*
 * Reads and writes three debug settings in the Debug preferences from PreferenceStore: a flag that
 * defaults to false and two ints that default to 0.
 */
package unnamed

import android.content.SharedPreferences
import com.garnenix.us.maga.MagaSharedPreferences
import com.garnenix.us.maga.PreferenceStore

/**
 * The debug setting for cached ads: whether ads are cached, and which kind is cached for the post
 * detail slot and for the feed slot (0 both, 1 native only, 2 banner only).
 */
object AdCacheConfig {

    /**
     * A getter, so the preferences are fetched from PreferenceStore on every access rather than
     * held in a field.
     */
    private val prefs: SharedPreferences
        get() = PreferenceStore.getPreferences(MagaSharedPreferences.Debug)

    fun isEnabled(): Boolean = prefs.getBoolean("key_ad_cache_enabled", false)

    fun setEnabled(enabled: Boolean) {
        // apply writes to disk in the background, but later reads through prefs see the new value
        // at once.
        prefs.edit().putBoolean("key_ad_cache_enabled", enabled).apply()
    }

    fun getDetailType(): Int = prefs.getInt("key_ad_cache_detail_type", 0)

    fun setDetailType(type: Int) {
        prefs.edit().putInt("key_ad_cache_detail_type", type).apply()
    }

    fun getFeedType(): Int = prefs.getInt("key_ad_cache_feed_type", 0)

    fun setFeedType(type: Int) {
        prefs.edit().putInt("key_ad_cache_feed_type", type).apply()
    }
}
