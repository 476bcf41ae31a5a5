/*
 * Keeps two player flags from the Common preferences in memory: whether the player setting may
 * still be shown, and whether playback is muted.
 */
package unnamed

import com.garnenix.us.maga.MagaSharedPreferences
import com.garnenix.us.maga.getBooleanPref
import com.garnenix.us.maga.putBooleanPref

object PlayerSettings {

    private var muteLoaded = false
    private var muted = false
    private var canShow = true

    // Pref check: "KEY_PLAYER_SETTING_CAN_SHOW"
    fun getCanShow(): Boolean {
        // The pref is re-read while this is true; once it reads false it stays false with no
        // further reads, so disableCanShow takes effect on the next call.
        if (canShow) {
            canShow = getBooleanPref("KEY_PLAYER_SETTING_CAN_SHOW", true, MagaSharedPreferences.Common)
        }
        return canShow
    }

    // Pref check: "KEY_PLAYER_SETTING_IS_MUTE"
    fun isMute(): Boolean {
        if (!muteLoaded) {
            muted = getBooleanPref("KEY_PLAYER_SETTING_IS_MUTE", false, MagaSharedPreferences.Common)
            muteLoaded = true
        }
        return muted
    }

    fun disableCanShow() {
        putBooleanPref(false, "KEY_PLAYER_SETTING_CAN_SHOW", MagaSharedPreferences.Common)
    }

    fun setMute(needMute: Boolean) {
        // Marking the value as loaded stops isMute from replacing it with a pref read.
        muteLoaded = true
        muted = needMute
        putBooleanPref(needMute, "KEY_PLAYER_SETTING_IS_MUTE", MagaSharedPreferences.Common)
    }
}
