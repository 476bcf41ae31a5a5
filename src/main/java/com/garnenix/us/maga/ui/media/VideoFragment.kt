/*
 * Shows one video in a zoomable, draggable media page, drives a shared player controller and
 * reports how long it was watched. The controller comes from create() or from the factory in
 * onViewCreated. onViewCreated binds the views, attaches the player to the texture view and starts
 * playback. onVisibleChanged starts and stops playback as the page shows and hides. The timing
 * fields are built up by setPlaying and the player callbacks, then flushed by reportPlayback,
 * which sends at most one report and resets the window.
 */
package com.garnenix.us.maga.ui.media

import android.content.res.Resources
import android.os.Bundle
import android.os.SystemClock
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.SeekBar

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Image
import com.garnenix.us.maga.api.entity.Media
import com.solvevio.network.receiver.NetworkMonitor
import com.xunzhijishu.ciyuanmao.R

import kotlin.math.abs

import unnamed.AnimationLoader
import unnamed.AssetResolver
import unnamed.BaseMediaFragment
import unnamed.FragmentMediaVideoBinding
import unnamed.ImageLoader2
import com.google.android.exoplayer2.ui.LongPressGesture
import unnamed.MediaPlayerController
import unnamed.PlaybackReporter
import unnamed.VideoPlayerListener
import unnamed.VideoProviderFactory
import unnamed.WindowInsetsInfo

class VideoFragment : BaseMediaFragment(), View.OnClickListener {

    /**
     * Set by create() or taken from the factory in onViewCreated; setPlaying and getPlayDuration
     * use !! on it, so they need it non-null.
     */
    private var player: MediaPlayerController? = null
    private var errorShown = false
    /**
     * True while the seek bar is being dragged, so onProgress does not move the bar under the
     * user's finger.
     */
    private var seeking = false
    /**
     * Wall-clock start of the current reporting window; 0 means no window is open, and
     * reportPlayback then sends nothing.
     */
    private var reportStartTime = 0L
    /**
     * Taken from elapsedRealtime, which does not jump when the wall clock changes, so played time
     * stays a plain difference of two readings.
     */
    private var playStartTime = 0L
    /**
     * Milliseconds played in the current window, summed across pauses until reportPlayback sends
     * and clears it.
     */
    private var playedDuration = 0L
    /**
     * Player position captured when play starts; it is reported as the point where the session
     * began.
     */
    private var startPosition = 0L
    private lateinit var binding: FragmentMediaVideoBinding

    private val from: String? by lazy {
        arguments?.getString("__intent_extra")
    }

    private val media: Image? by lazy {
        // The safe cast yields null when the argument is not an Image, and the later media!! uses
        // would then throw.
        arguments?.get("Medias") as? Image
    }

    private val reportJson: String? by lazy {
        arguments?.getString("__intent_report")
    }

    private fun setupListeners() {
        binding.soundToggle.setOnClickListener(this)
        // onLongPressEnd always drops back to 1x, while onLongPress applies 2x only when
        // isReleased() returns true.
        binding.contentLayout.setOnLongPressListener(object :
            LongPressGesture.LongPressListener {
            override fun onLongPressEnd() {
                setPlaybackSpeed(1)
                val videoInfo = player?.getPlayerInfo()
                videoInfo?.setSpeed(1f)
            }

            override fun onLongPress() {
                if (player?.isReleased() == true) {
                    setPlaybackSpeed(2)
                    val videoInfo = player?.getPlayerInfo()
                    videoInfo?.setSpeed(2f)
                }
            }
        })
    }

    private val playerListener = object : Player.Listener {

        override fun onPositionDiscontinuity(reason: Int) {
            super.onPositionDiscontinuity(reason)
            // Only reason 0 triggers a report; every other reason is ignored.
            when (reason) {
                0 -> {
                    reportPlayback()
                }
            }
        }

        override fun onPlayerStateChanged(
            playWhenReady: Boolean,
            playbackState: Int
        ) {
            // 2 = buffering, 3 = ready, 4 = ended
            when (playbackState) {
                2 -> {
                    onBuffering(playWhenReady)
                }
                3 -> {
                    onReady(playWhenReady)
                }
                4 -> {
                    // The end state reports only when isPrepared() is not true, which includes a
                    // null player.
                    if (player?.isPrepared() != true) {
                        reportPlayback()
                    }
                }
            }
        }

        // Buffering closes the window with a just-report, so both timers go to 0 and stalled time
        // is not counted until onReady reopens the window.
        private fun onBuffering(playWhenReady: Boolean) {
            reportPlayback(true)
            binding.loadingView.visibility = View.VISIBLE
        }

        // Both timers restart here, so a window always measures from the moment playback is ready,
        // leaving buffering time out.
        private fun onReady(playWhenReady: Boolean) {
            binding.loadingView.visibility = View.GONE
            binding.playButton.visibility = View.GONE
            reportStartTime = System.currentTimeMillis()
            playStartTime = SystemClock.elapsedRealtime()
        }
    }

    private val videoSizeListener = object : VideoPlayerListener.Callback {
        override fun onVideoSizeChanged(
            width: Int,
            height: Int,
            unAppliedRotation: Int,
            pixelRatio: Float
        ) {
            super.onVideoSizeChanged(width, height, unAppliedRotation, pixelRatio)
            binding.textureView.setVideoSize(width, height)
        }

        override fun onRenderedFirstFrame() {
            super.onRenderedFirstFrame()
            // INVISIBLE rather than GONE keeps the cover's layout space, so the layout does not
            // shift when the first frame appears.
            binding.videoCover.visibility = View.INVISIBLE
        }

        override fun onProgress(
            currentPosition: Long,
            duration: Long
        ) {
            // Passes when the player is null or isReleased() is true, and never while seeking.
            if (!seeking && player?.isReleased() != false) {
                if (player?.isReleased() == true) {
                    binding.loadingView.visibility = View.GONE
                }
                // Updates only when the position moved more than 500 ms from the last one shown:
                // with a last value of 1000, a position of 1400 is skipped and 1600 is drawn.
                if (abs(lastPlayPosition - currentPosition) > 500L) {
                    lastPlayPosition = currentPosition
                    updateProgress(currentPosition, duration)
                }
            }
        }

        override fun onError(error: ExoPlaybackException) {
            // The toast appears only when offline; the play button is shown in either case so a
            // tap can retry through onControlsClick.
            if (!NetworkMonitor.isConnected()) {
                ResourceUtils.showToast(
                    this,
                    ResourceUtils.getString(R.string.error_net)
                )
            }
            binding.playButton.visibility = View.VISIBLE
            binding.loadingView.visibility = View.GONE
            errorShown = true
            reportPlayback(true)
        }
    }

    private fun onInsetsApplied(insets: WindowInsetsInfo) {
        binding.contentLayout.setPadding(0, insets.topInset(), 0, 0)
    }

    /**
     * The lambda's it is the player and shadows the clicked view. isReleased() true pauses and
     * sends a report; otherwise playback resumes.
     */
    private fun onControlsClick(it: View) {
        player?.let {
            if (it.isReleased()) {
                binding.playButton.visibility = View.VISIBLE
                setPlaying(false)
                reportPlayback(true)
            } else {
                binding.playButton.visibility = View.INVISIBLE
                // Resuming captures the current position as the new start position, since the
                // pause report cleared the earlier one.
                setPlaying(true)
            }
        }
    }

    /**
     * The zoom listeners are attached only while visible, so a hidden page does not react to
     * gestures.
     */
    override fun onVisibleChanged(show: Boolean) {
        super.onVisibleChanged(show)
        if (show) {
            binding.zoomLayout.setOnTransformListener(createTransformListener())
            binding.zoomLayout.setOnDraggedListener(createDraggedListener())
            player?.let {
                setPlaying(true)
                it.setActive(true)
                // Zeroed after setPlaying so the new window counts only play time from this show
                // onward.
                playedDuration = 0L
            }
        } else {
            binding.zoomLayout.setOnTransformListener(null)
            binding.zoomLayout.setOnDraggedListener(null)
            player?.let {
                // setPlaying(false) must run before reportPlayback so the last stretch of play is
                // added to playedDuration before it is sent.
                setPlaying(false)
                reportPlayback(true)
                it.setActive(false)
            }
        }
    }

    override fun onExit() {
        isExiting = true
        binding.zoomLayout.zoomOut()
    }

    override fun onEnter() {
        super.onEnter()
        // zoomIn is called only while the fragment is attached.
        if (isAdded) {
            binding.zoomLayout.zoomIn()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_media_video, container, false)
    }

    fun getPlayDuration(): Long {
        // Uses the player's duration when it is above 0; otherwise uses the media's video
        // duration, and 0 if that is missing.
        return (if (player?.getDuration()!! <= 0L) {
            media?.video()?.duration
        } else {
            player?.getDuration()
        }) ?: 0L
    }

    fun toggleSound(v: View) {
        player?.let {
            val toggleSound = !it.isMuted()
            it.setMuted(toggleSound)
            // The toggle's selected state mirrors mute, so after a click the button shows the new
            // state.
            v.isSelected = toggleSound
        }
    }

    /**
     * If isReleased() is true, time since playStartTime is added first: start 10,000 and now
     * 14,000 adds 4,000. A report goes out only when both the window start and the played time are
     * positive.
     */
    fun reportPlayback(isJustReport: Boolean = false) {
        binding.loadingView.visibility = View.GONE
        player?.let {
            if (it.isReleased()) {
                playedDuration += SystemClock.elapsedRealtime() - playStartTime
            }
        }
        if (reportStartTime > 0 && playedDuration > 0) {
            PlaybackReporter.reportPlay(
                media,
                media?.mediaId() ?: 0L,
                startPosition,
                getPlayDuration(),
                reportStartTime,
                System.currentTimeMillis(),
                playedDuration,
                from ?: "other",
                1
            )
        }
        startPosition = 0L
        playedDuration = 0L
        // A just-report leaves the window closed until setPlaying(true) or onReady reopens it;
        // otherwise a new window starts now for continued playback.
        reportStartTime = if (isJustReport) 0L else System.currentTimeMillis()
        playStartTime = if (!isJustReport) SystemClock.elapsedRealtime() else 0L
    }

    /**
     * The state listener is only registered while playing, so a paused page gets no buffering or
     * ready callbacks that would reopen its window.
     */
    fun setPlaying(isPlay: Boolean) {
        if (isPlay) {
            player?.addListener(playerListener)
        } else {
            player?.removeListener(playerListener)
        }
        if (!isPlay && player!!.isReleased()) {
            playedDuration += SystemClock.elapsedRealtime() - playStartTime
        } else if (isPlay) {
            player?.let {
                startPosition = it.getCurrent()
            }
            reportStartTime = System.currentTimeMillis()
            playStartTime = SystemClock.elapsedRealtime()
        }
        // The view is re-attached on every call, binding this page's texture view to the
        // controller; media must be non-null.
        player?.attachView(binding.textureView, media!!, videoSizeListener)
        player!!.setPlayWhenReady(isPlay)
    }

    /**
     * Positions are in milliseconds, and the bar's max is the total, so bar progress is a
     * millisecond position that onStopTrackingTouch can seek to directly.
     */
    fun updateProgress(currentDuration: Long, totalDuration: Long) {
        binding.totalTime.text =
            ActivityUtils.RefreshActions.formatDuration(totalDuration)
        binding.currentTime.text =
            ActivityUtils.RefreshActions.formatDuration(currentDuration)
        binding.progressBar.max = totalDuration.toInt()
        binding.progressBar.progress = currentDuration.toInt()
    }

    fun bindMedia(media: Image) {
        binding.zoomLayout.setThumbRect(media.drawCacheRect())
        // This ratio stays in place unless the picture has a positive width and height: 1920 by
        // 1080 replaces it with about 1.78.
        binding.zoomLayout.setWidthAndHeightRatio(0.5625f)
        binding.zoomLayout.setIgnoreClick(true)
        binding.zoomLayout.setDragEnable(true)
        binding.zoomLayout.setContentView(binding.contentLayout)
        binding.zoomLayout.setThumbRect(media.drawCacheRect())
        val picture = media.resource()
        if (picture != null) {
            if (Media.isLongImage(picture)) {
                // Long images use a 0.2 dismiss threshold on the zoom layout.
                binding.zoomLayout.setUpDismissPercent(0.2f)
            }
            if (picture.height > 0 && picture.width > 0) {
                val widthHeight = picture.width.toFloat() / picture.height.toFloat()
                binding.zoomLayout.setWidthAndHeightRatio(widthHeight)
            }
        }
    }

    fun setPlaybackSpeed(rate: Int) {
        // Rates of 1 or less hide the speed badge; higher rates load the animation again on each
        // call before showing it.
        if (rate <= 1) {
            binding.speedLayout.root.visibility = View.GONE
        } else {
            AnimationLoader.loadAnimated(
                binding.speedLayout.speedAnim,
                AssetResolver.assetPath("anim_fast_forward.webp")
            )
            binding.speedLayout.root.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View) {
        // Only the sound toggle routes here; the content and play button use onControlsClick.
        when (v) {
            binding.soundToggle -> {
                toggleSound(v)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setInsetsListener {
            onInsetsApplied(it)
        }
        // Binding is assigned here and must precede setupListeners and every other use of binding
        // below.
        binding = FragmentMediaVideoBinding.bind(view)
        setupListeners()
        binding.loadingView.visibility = View.VISIBLE
        if (player == null) {
            player =
                VideoProviderFactory.instance.obtainPlayer()
        }
        player?.run {
            // A placeholder max; the media block below replaces it through updateProgress.
            binding.progressBar.max = 10000
            binding.progressBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    seeking = true
                }

                // The seek happens only on release, using the bar's progress as the target
                // position.
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    seeking = false
                    player?.seekTo(seekBar?.progress?.toLong() ?: 0L)
                }
            })
            ImageLoader2.loadThumbnail(
                binding.videoCover,
                media!!
            )
            attachView(binding.textureView, media!!, videoSizeListener)
            play()
        }
        media?.run {
            bindMedia(this)
            // The media's video duration is multiplied by 1000 before being shown as the total.
            updateProgress(0, (video?.duration ?: 0) * 1000)

            // canDownload gives a 95dp right margin on the bottom bar, isReviewCanDownload 45dp,
            // and neither gives none; canDownload is checked first when both hold.
            val statusBarHeight =
                when {
                    this.canDownload() -> TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 95f,
                        Resources.getSystem().displayMetrics
                    ).toInt()
                    this.isReviewCanDownload -> TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 45f,
                        Resources.getSystem().displayMetrics
                    ).toInt()
                    else -> 0
                }

            if (statusBarHeight > 0) {
                val layoutParams = binding.bottomBar.layoutParams
                // The margin is applied only when the bottom bar's params are FrameLayout params.
                if (layoutParams is FrameLayout.LayoutParams) {
                    layoutParams.setMargins(0, 0, statusBarHeight, 0)
                    binding.bottomBar.layoutParams = layoutParams
                }
            }
            binding.textureView.setVideoSize(this.width, this.height)
        }
        binding.soundToggle.isSelected = player?.isMuted()?:false
        binding.soundToggle.visibility = View.VISIBLE

        binding.currentTime.setPadding(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 12f,
                Resources.getSystem().displayMetrics
            ).toInt(), 0, 0, 0
        )
        binding.textureView.setScaleType(2)
        // The content area and the play button share one handler, so tapping either one toggles
        // play and pause.
        val clickView = listOf(binding.contentLayout, binding.playButton)
        clickView.forEach {
            it.setOnClickListener {
                onControlsClick(it)
            }
        }
    }

    companion object {
        /**
         * Shared by all instances, so a new page's first progress update is skipped if it lands
         * within 500 ms of the position last shown by any page.
         */
        private var lastPlayPosition = 0L

        fun create(
            media: Media,
            videoPlayProvider: MediaPlayerController,
            from: String,
            jsonObject: String
        ): VideoFragment {
            val fragment = VideoFragment()
            val bundle = Bundle(1)
            bundle.putParcelable("Medias", media)
            bundle.putString("__intent_extra", from)
            bundle.putString("__intent_report", jsonObject)
            fragment.arguments = bundle
            // The player is set on the instance directly rather than put in the arguments, so a
            // fragment recreated by the system comes back without it and falls back to the factory
            // in onViewCreated.
            fragment.player = videoPlayProvider
            return fragment
        }
    }
}
