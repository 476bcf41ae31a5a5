/*
 * Drives one ExoPlayer, held in VideoPlayerWrapper, for whichever screen owns this provider.
 * attachView builds the player when there is none, moves detachListener to the new TextureView,
 * and gives the wrapper a progressive source for the media's current url. A matching mediaId with
 * a loaded source skips that load. stop and release both clear videoItem and set mediaId to
 * NO_MEDIA, which makes the next attachView load again, and release also drops the player so that
 * it is rebuilt. The other methods forward to the wrapper or read the player's state, doing
 * nothing or answering false while no player exists.
 */
package unnamed

import android.net.Uri
import android.view.TextureView
import android.view.View
import com.garnenix.us.maga.api.entity.Media
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSource

/**
 * A [MediaPlayerController] over one [VideoPlayerWrapper]. It plays one media at a time on the
 * TextureView last given to [attachView]. When that view leaves its window a reusable player (the
 * one the feed items share) pauses, since the next item attaches it again; any other player is
 * released, and is set up again by the next [attachView].
 */
class VideoProvider : MediaPlayerController {

    private val context = AppContext.get()
    /**
     * Kept so that a player rebuilt in attachView after release uses this same factory.
     */
    private val renderersFactory = DefaultRenderersFactory(context)
    private val wrapper = VideoPlayerWrapper(context, renderersFactory)
    private val playerInfo = PlayerInfo(wrapper)
    private var reusable = false
    /**
     * NO_MEDIA when no source is loaded.
     */
    private var mediaId = NO_MEDIA
    private var textureView: TextureView? = null

    private val detachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {}

        override fun onViewDetachedFromWindow(v: View) {
            // Removed first, so a view that is detached again later calls back only if attachView
            // adds the listener anew.
            v.removeOnAttachStateChangeListener(this)
            // A view replaced by a later attachView no longer owns the player, so its detach
            // leaves the player alone.
            if (v !== textureView) return
            textureView = null
            if (reusable) pause() else release()
        }
    }

    init {
        // attachView applies the saved setting again whenever it builds a new player.
        wrapper.setMuted(PlayerSettings.isMute())
    }

    fun setReusable(reusable: Boolean) {
        this.reusable = reusable
    }

    fun setMute(muted: Boolean) = setMuted(muted)

    override fun getPlayer(): SimpleExoPlayer? = wrapper.player

    override fun setActive(active: Boolean) {
        // Does nothing before the first attachView or after the view has left its window.
        textureView?.keepScreenOn = active
    }

    override fun setMuted(muted: Boolean) = wrapper.setMuted(muted)

    override fun prepare() {
        wrapper.player?.prepare()
    }

    override fun setLooping(looping: Boolean) {
        wrapper.player?.repeatMode = if (looping) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
    }

    /**
     * False with no player, since null never equals a state.
     */
    override fun isPrepared(): Boolean = wrapper.player?.playbackState == Player.STATE_READY

    override fun isBuffering(): Boolean = wrapper.player?.playbackState == Player.STATE_BUFFERING

    override fun setPlayWhenReady(playWhenReady: Boolean) = wrapper.setPlayWhenReady(playWhenReady)

    override fun getPlayerInfo(): PlayerInfo = playerInfo

    override fun getCurrent(): Long = wrapper.currentPosition

    override fun getDuration(): Long = wrapper.duration

    override fun addListener(listener: Player.Listener) = wrapper.addListener(listener)

    override fun isMuted(): Boolean = wrapper.isMuted

    /**
     * True while the media with this id is the one playing.
     */
    override fun hasPosition(tag: Long): Boolean = mediaId == tag && isReleased()

    override fun removeListener(listener: Player.Listener) = wrapper.removeListener(listener)

    /**
     * Shows [media] on [textureView]. The same media keeps its place; another one replaces the
     * current media and is prepared from its first video address.
     */
    override fun attachView(textureView: TextureView, media: Media, playListener: VideoPlayerListener) {
        if (wrapper.player == null) {
            wrapper.initPlayer(context, renderersFactory, DefaultTrackSelector(context))
            wrapper.setMuted(PlayerSettings.isMute())
        }
        // Identity check, so the listener moves only when the view changes and is never added
        // twice.
        if (this.textureView !== textureView) {
            this.textureView?.removeOnAttachStateChangeListener(detachListener)
            this.textureView = textureView
            textureView.addOnAttachStateChangeListener(detachListener)
        }
        // Set on every call, even when the media stays, so that a rebound view gets both picture
        // and progress.
        wrapper.setVideoView(textureView)
        wrapper.setProgressListener(playListener)
        // After stop or release videoItem is null, so the same id still loads again.
        if (mediaId == media.mediaId() && wrapper.videoItem != null) return
        val urlInfo = VideoUrlSwitcher(media).getCurrentUrlInfo()
        // With no url, returns with mediaId and the current source untouched.
        val url = urlInfo?.url ?: return
        val uri = Uri.parse(url)
        val item = MediaItem.Builder().setUri(uri).setTag(UriWithOrigin(uri, urlInfo)).build()
        mediaId = media.mediaId()
        wrapper.setVideoItem(ProgressiveMediaSource.Factory(DefaultDataSource.Factory(context)).createMediaSource(item))
    }

    /**
     * True while playing (the player wants to play and is not ended or idle).
     */
    override fun isReleased(): Boolean {
        val player = wrapper.player ?: return false
        // Example: playWhenReady true while in STATE_BUFFERING gives true; in STATE_ENDED it gives
        // false.
        return player.playWhenReady && player.playbackState != Player.STATE_ENDED &&
            player.playbackState != Player.STATE_IDLE
    }

    override fun pause() = wrapper.pause()

    override fun play() = wrapper.play()

    override fun seekTo(progress: Long) = wrapper.seekTo(progress)

    /**
     * Stops and drops the current media, so the next [attachView] prepares its media anew.
     */
    override fun stop() {
        wrapper.player?.stop()
        wrapper.player?.clearMediaItems()
        wrapper.videoItem = null
        mediaId = NO_MEDIA
    }

    /**
     * Frees the ExoPlayer; the next [attachView] builds a new one.
     */
    override fun release() {
        // Drops queued progress updates first, so none of them runs once the player is released.
        wrapper.handler.removeCallbacks(wrapper.progressRunnable)
        wrapper.player?.release()
        // Null tells attachView to build a new player.
        wrapper.player = null
        wrapper.videoItem = null
        mediaId = NO_MEDIA
    }

    private companion object {
        const val NO_MEDIA = Long.MIN_VALUE
    }
}
