/*
 * Passes speed changes straight to the wrapped VideoPlayerWrapper and keeps no state of its own.
 */
package unnamed

/**
 * The playback state a screen may change on the current player: its speed (1 is normal, 2 plays
 * twice as fast).
 */
class PlayerInfo(private val wrapper: VideoPlayerWrapper) {

    fun setSpeed(speed: Float) {
        wrapper.setSpeed(speed)
    }
}
