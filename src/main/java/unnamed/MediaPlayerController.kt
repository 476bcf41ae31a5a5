package unnamed

import android.view.TextureView

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer

import com.garnenix.us.maga.api.entity.Media

interface MediaPlayerController {

    fun setMuted(muted: Boolean)
    fun prepare()

    fun setLooping(looping: Boolean)

    fun isPrepared(): Boolean
    fun isBuffering(): Boolean

    fun setPlayWhenReady(playWhenReady: Boolean)

    fun getPlayerInfo(): PlayerInfo

    fun getCurrent(): Long

    fun getDuration(): Long

    /**
     * Listeners are added and removed as the same instance, so keep a reference to remove it.
     */
    fun addListener(listener: Player.Listener)

    fun isMuted(): Boolean

    /**
     * Tests the given tag value against the player's state.
     */
    fun hasPosition(tag: Long): Boolean

    fun removeListener(listener: Player.Listener)

    /**
     * Binds playback output to the view for this media, reporting events to the given listener.
     */
    fun attachView(textureView: TextureView, media: Media, playListener: VideoPlayerListener)

    fun isReleased(): Boolean

    fun pause()

    fun play()

    fun seekTo(progress: Long)

    fun stop()

    /**
     * Frees the player; the next [attachView] sets it up again.
     */
    fun release()

    /**
     * The ExoPlayer behind this controller; null while released.
     */
    fun getPlayer(): SimpleExoPlayer?

    /**
     * Whether the screen showing this player is the one in front: while it is, the screen stays
     * on.
     */
    fun setActive(active: Boolean)
}
