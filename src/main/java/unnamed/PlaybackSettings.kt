/*
 * Turns the stored auto play mode into a yes or no, asking the network monitor only in the
 * wifi-only mode.
 */
package unnamed

import com.solvevio.network.receiver.NetworkMonitor

/**
 * Whether feed videos start by themselves, from the auto play mode of the player settings:
 * always (0), only on wifi (1) or never (2).
 */
class PlaybackSettings private constructor() {

    /**
     * Any mode other than 1 or 2 plays automatically.
     */
    fun isAutoPlayEnabled(): Boolean = when (AutoPlaySettings.mode) {
        1 -> NetworkMonitor.isWifi()
        2 -> false
        else -> true
    }

    companion object {
        @JvmStatic
        val instance = PlaybackSettings()
    }
}
