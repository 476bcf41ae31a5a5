/*
 * Each check rereads the debug preference, so a toggled switch applies at the next call; it
 * defaults to off.
 */
package unnamed

import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MagaSharedPreferences

/**
 * Feature switches kept in the debug preferences, for trying features out.
 */
object FeatureFlags {
    fun useCustomList(): Boolean =
        ActivityUtils.getSharedPreferences(MagaSharedPreferences.Debug).getBoolean("key_use_custom_list", false)
}
