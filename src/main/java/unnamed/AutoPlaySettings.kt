/*
 * mode reads the preference fresh on every get and gives 0 when nothing is stored. Every set
 * writes through apply. No copy is cached here.
 */
package unnamed

import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MagaSharedPreferences

/**
 * The auto play mode of the player settings: 0 always, 1 only on wifi, 2 never; kept in the
 * common preferences.
 */
object AutoPlaySettings {
    private const val KEY_AUTO_PLAY_MODE = "KEY_PLAYER_SETTING_AUTO_PLAY"

    var mode: Int
        get() = ActivityUtils.getSharedPreferences(MagaSharedPreferences.Common).getInt(KEY_AUTO_PLAY_MODE, 0)
        set(value) = ActivityUtils.getSharedPreferences(MagaSharedPreferences.Common).edit()
            .putInt(KEY_AUTO_PLAY_MODE, value).apply()
}
