/*
 * Shows one feed video or gif-like clip inside a card. setPostMediaData picks one of four layout
 * modes, loads the covers and returns the view to its cover state. resumePlay then attaches the
 * texture view to the MediaPlayerController and starts it, and pausePlay detaches playerListener
 * and pauses. Two listeners feed state back: rendererListener handles frames, progress and errors,
 * and playerListener handles buffering, ready and ended states; both drive the cover, spinner,
 * start button and seek bar. Watch time lives in the play* fields: a session opens when playback
 * becomes ready and is reported through PlaybackReporter on buffering, pause, error or automatic
 * transition. Because media is lateinit, setMediaData or setPostMediaData must run before any
 * play, pause or click handling.
 */
package com.garnenix.us.maga.ui.maga.feed.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.os.SystemClock
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import jp.wasabeef.glide.transformations.BlurTransformation
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.garnenix.us.maga.ActivityUtils.RefreshActions
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Image
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.ui.maga.post.PostSlideDetailActivity
import com.garnenix.us.maga.ui.share.PlayerShareDownloadProgressView
import com.solvevio.network.receiver.NetworkMonitor
import com.xunzhijishu.ciyuanmao.R
import org.json.JSONObject
import unnamed.AnimationLoader
import unnamed.AspectRatioHelper
import unnamed.AssetResolver
import unnamed.DetailVideoPlayer
import androidx.core.content.ContextCompat
import org.greenrobot.eventbus.EventBus
import unnamed.ImageLoader2
import unnamed.LoadMoreEvent
import unnamed.Logger
import com.google.android.exoplayer2.ui.LongPressGesture
import unnamed.MediaPlayerController
import unnamed.PayloadClickListener
import unnamed.PlaybackReporter
import unnamed.PlayerLayoutBinding
import unnamed.PlayerSettings
import unnamed.PostCompleteEvent
import unnamed.ShareDialog
import unnamed.VideoPlayerListener
import unnamed.VideoPreloadCache
import unnamed.VideoProviderFactory

/**
 * Acts as its own click listener for the root, surface, mute, start and enlarge views, and as the
 * seek bar's change listener; instances that are DetailVideoPlayer never show controls, because
 * isControlsEnabled returns false for them.
 */
open class MagaVideoPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    private val TAG = "MagaVideoPlayer"
    /**
     * Assigned only in setPostMediaData; reading it earlier throws
     * UninitializedPropertyAccessException, which is why the state logger in playerListener checks
     * hasMedia first.
     */
    lateinit var media: Image
    private var post: Post? = null
    private var currentPage: String? = null
    private var fromPage: String? = null
    /**
     * True for post type 14 or gif-like mp4 media; such items show no controls, mute or remaining
     * time, and a surface tap opens the share dialog instead of toggling controls.
     */
    private var isGifType: Boolean = false

    private val leftPadding = ResourceUtils.dp(0).toFloat()
    private val horizontalPadding = ResourceUtils.dp(0)

    /**
     * Inflated and attached to this view on first access, which happens in init, so every later
     * use sees the same layout.
     */
    val binding: PlayerLayoutBinding by lazy {
        PlayerLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    }
    /**
     * Each instance takes a provider from the factory and marks it reusable; every play, pause,
     * seek and mute call of this view goes through it.
     */
    val videoProvider: MediaPlayerController = VideoProviderFactory.instance.getProvider().apply { setReusable(true) }

    /**
     * When true and the hosting context is PostSlideDetailActivity, updateProgress posts
     * PostCompleteEvent near the end of the video.
     */
    private var needPostComplete = false

    /**
     * True while the user drags the seek bar; rendererListener.onProgress skips updates meanwhile
     * so the thumb is not pulled back under the finger.
     */
    private var seeking = false

    /**
     * Watch-session bookkeeping: playStartTime is wall-clock time for the report,
     * playStartRealtime is the monotonic start used to measure elapsed time, and playPosition is
     * the media position when the session opened; 0 in the start fields means no session is open.
     */
    private var playStartTime: Long = 0
    private var playElapsed: Long = 0
    private var playPosition: Long = 0
    private var playStartRealtime: Long = 0

    private var delegatePlayer: MagaVideoPlayer? = null
    private var shareProgressView: PlayerShareDownloadProgressView? = null

    /**
     * Prefers the provider's duration in ms; when that is 0 or less it falls back to the media's
     * stored duration times 1000 (a stored 12 gives 12000), and to 0 when neither is known.
     */
    private val videoDuration: Long
        get() {
            return if (videoProvider.getDuration() <= 0) {
                if (media.video()?.duration != null) {
                    Logger.log(TAG, "report video duration is ${media.video()?.duration}")
                    media.video()?.duration!! * 1000
                } else {
                    0L
                }
            } else {
                videoProvider.getDuration()
            }
        }

    /**
     * When true, isControlsEnabled returns false, so remaining time and the mute button stay
     * hidden.
     */
    private var suppressControls = false

    /**
     * On true, opens a watch session by recording the current position and both start clocks. On
     * false, adds the time since playStartRealtime to playElapsed, but only when
     * videoProvider.isReleased() returns true; otherwise nothing changes.
     */
    private fun setPlayerPlaying(isPlaying: Boolean) {
        if (isPlaying || !videoProvider.isReleased()) {
            if (isPlaying) {
                playPosition = videoProvider.getCurrent()
                playStartTime = System.currentTimeMillis()
                playStartRealtime = SystemClock.elapsedRealtime()
            }
        } else {
            playElapsed += (SystemClock.elapsedRealtime() - playStartRealtime)
        }
    }

    /**
     * Resets the enlarge icon and replaces the click handling set in init with a direct call to
     * openShareDialog; resetPlayer calls it.
     */
    private fun setupEnlargeButton() {
        binding.enlargeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_enlarge))
        binding.enlargeImage.setOnClickListener {
            openShareDialog()
        }
    }

    /**
     * Sets the share download progress back to 0 when that progress view is tapped.
     */
    private fun resetShareProgress(view: View) {
        shareProgressView?.download(0)
    }

    fun resumePlay(alwaysShowControl: Boolean = false) {
        // Cleared so that, under the 500 ms step in onProgress, the first progress update arrives
        // once the position passes 500 ms.
        lastReportedPosition = 0L
        // When a delegate is set, the whole call goes to it and this instance's provider and views
        // are untouched.
        if (delegatePlayer != null) {
            // delegate
            delegatePlayer?.resumePlay()
        } else {
            // The texture view and playerListener are attached again on every resume, because
            // pausePlay and onDetachedFromWindow remove the listener.
            setSoundButtonState()
            videoProvider.attachView(binding.textureView, media, rendererListener)
            videoProvider.addListener(playerListener)
            binding.textureView.visibility = View.VISIBLE

            if (media.isCommentVideo) {
                shareProgressView?.bindMedia(media.mediaId(), media)
            }
            // In post detail, when isReleased returns true, only the start button is hidden and
            // play() is not called.
            if (fromPage == "postdetail" && videoProvider.isReleased()) {
                binding.startButton.visibility = View.GONE
            } else {
                videoProvider.play()
                Logger.log(TAG, "onResumePlay>>>${media.pid}")
                // Gif items never get controls; alwaysShowControl keeps the full bar up, otherwise
                // it hides after 3000 ms.
                if (!isGifType) {
                    if (alwaysShowControl) {
                        setControlLayoutVisibility(true)
                    } else {
                        scheduleHideControls()
                    }
                }
            }
        }
    }

    /**
     * Marks this player as the one in front, so the screen stays on while its video plays.
     */
    fun requestPlay() {
        videoProvider.setActive(true)
    }

    fun pauseIfPlaying() {
        // Pauses only when hasPosition is true for this media's mediaId(); otherwise the provider
        // is left alone.
        if (videoProvider.hasPosition(media.mediaId())) {
            videoProvider.pause()
        }
    }

    /**
     * Closes the watch session. It needs both start clocks set, measures elapsed time from
     * playStartRealtime (replacing any earlier playElapsed), reports only a positive span with
     * fromPage defaulting to "other", then zeroes all four fields, so a second call reports
     * nothing until a new session opens.
     */
    private fun reportPlayTime() {
        if (playStartTime > 0 && playStartRealtime > 0) {
            playElapsed = (SystemClock.elapsedRealtime() - playStartRealtime)
            if (playElapsed > 0) {
                PlaybackReporter.reportPlay(
                    media,
                    media.mediaId(),
                    playPosition,
                    videoDuration,
                    playStartTime,
                    System.currentTimeMillis(),
                    playElapsed,
                    fromPage ?: "other",
                    1
                )
            }
        }
        playPosition = 0L
        playElapsed = 0L
        playStartTime = 0L
        playStartRealtime = 0L
    }

    /**
     * Reports the running session and opens a new one at the same moment; playPosition stays at
     * the 0 that reportPlayTime left.
     */
    private fun restartPlayTimer() {
        reportPlayTime()
        playStartTime = System.currentTimeMillis()
        playStartRealtime = SystemClock.elapsedRealtime()
    }

    /**
     * When above 0, the isKeepHeight layout uses this ratio as given instead of deriving one from
     * the screen width.
     */
    var aspectRatio = 0f
    private var payloadClickListener: PayloadClickListener? = null

    /**
     * Kotlin initialises properties in declaration order, so this block runs before
     * hideControlsTask, showLoadingTask, both listeners and lastReportedPosition exist; nothing
     * here may call code that uses them.
     */
    init {
        binding.root.setOnClickListener(this)
        binding.seekBar.setOnSeekBarChangeListener(this)
        binding.muteImage.setOnClickListener(this)
        binding.startButton.setOnClickListener(this)
        binding.enlargeImage.setOnClickListener(this)
        binding.surfaceContainer.setOnClickListener(this)
        // A long press plays at 2x and shows the fast-forward indicator, but only when isReleased
        // returns true; letting go always returns to 1x and hides the indicator.
        binding.surfaceContainer.setOnLongPressListener(object : LongPressGesture.LongPressListener {
            override fun onLongPressEnd() {
                showSpeedIndicator(1)
                videoProvider.getPlayer()?.setPlaybackSpeed(1f)
            }

            override fun onLongPress() {
                if (videoProvider.isReleased()) {
                    showSpeedIndicator(2)
                    videoProvider.getPlayer()?.setPlaybackSpeed(2f)
                }
            }
        })
        binding.textureView.setScaleType(2)
        initProgressTouchListener()
        binding.root.setResizeMode(1)
        // Reads the first boolean of the MagaVideoPlayer styleable; when it is set, the texture
        // view wraps its content and both covers center-crop. Any exception is printed and the
        // defaults stay.
        try {
            val array = context.obtainStyledAttributes(attrs, R.styleable.MagaVideoPlayer)
            if (array.getBoolean(0, false)) {
                val lp = binding.textureView.layoutParams
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                binding.textureView.layoutParams = lp
                binding.coverImage.scaleType = ImageView.ScaleType.CENTER_CROP
                binding.coverImageBack.scaleType = ImageView.ScaleType.CENTER_CROP
            }
            array.recycle()
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    /**
     * Entry point without a post; the media keeps whatever pid, tid and postMid it already holds.
     */
    open fun setMediaData(
        media: Image,
        fromPage: String? = "other",
        currentPage: String? = "other",
        isKeepHeight: Boolean = false
    ) {
        setPostMediaData(null, media, fromPage, currentPage, isKeepHeight)
    }

    /**
     * Binds a media item. It sets gif state, copies post ids into the media, chooses a layout mode
     * in the priority comment video, post detail, keep height, default, loads the covers, and
     * resets the player UI to the cover state showing the full duration.
     */
    open fun setPostMediaData(
        post: Post? = null,
        media: Image,
        fromPage: String? = "other",
        currentPage: String? = "other",
        isKeepHeight: Boolean = false
    ) {
        // post type 14 is played as a gif
        isGifType = (post?.postType == 14)
                || (media.isGifMp4)
        if (isGifType) {
            // Gif items get the gif badge, and their media is flagged with forbidRecordReport.
            media.forbidRecordReport = true
            binding.mediaTypeIcon.setImageResource(R.drawable.gif_type)
            binding.mediaTypeIcon.visibility = View.VISIBLE
        } else {
            binding.mediaTypeIcon.visibility = View.GONE
        }
        // openShareDialog later reads media.pid and tid, and resumePlay logs pid, so the post's
        // values must be copied in before playback.
        if (post != null) {
            media.postMid = post.mid
            media.postCanDownload = post.canDownload()
            media.pid = post.id
            media.tid = post.topicId
        }
        this.media = media
        this.fromPage = fromPage
        this.currentPage = currentPage
        this.post = post

        // Width over height, or 1 when either side is 0 or less; for example, 1080x1920 gives
        // 0.5625.
        val width = media.width
        val height = media.height
        var scaledRatio = 1.toFloat()
        if (height > 0 && width > 0) {
            scaledRatio = width * 1f / height
        }
        // Comment videos get a 30dp bottom bar, no mute button, 8dp right padding on the
        // total-time container and a 32dp play button; the outer root and the inner surface get
        // separate ratios.
        if (media.isCommentVideo) {
            val padding = ResourceUtils.dp(8)
            // The params are replaced only when the height differs, so rebinding another comment
            // video leaves them alone.
            if (binding.bottomLayout.height != ResourceUtils.dp(30)) {
                val height = ResourceUtils.dp(30)
                binding.bottomLayout.layoutParams.apply {
                    this.height = height
                    binding.bottomLayout.layoutParams = this
                }
            }
            (leftPadding.toInt()).let {
                if (binding.muteImage.paddingLeft != it) {
                    binding.muteImage.setPadding(it, 0, 0, 0)
                }
            }
            binding.muteImage.visibility = View.GONE
            if (binding.totalProgressContainer.paddingRight != padding) {
                binding.totalProgressContainer.setPadding(0, 0, padding, 0)
            }
            binding.bottomLayout.background = ResourceUtils.getDrawable(R.drawable.bg_player_bottom_shadow_cover_30)
            val imageRatio = if (media.isGifMp4) {
                RefreshActions.gifAspectRatio(width, height)
            } else {
                RefreshActions.videoAspectRatio(width, height)
            }
            binding.surfaceContainer.setResizeMode(if (scaledRatio < 0) 1 else 2)
            setPlayButtonSize(ResourceUtils.dp(32))
            binding.root.setAspectRatio(imageRatio)
            binding.surfaceContainer.setAspectRatio(scaledRatio)
            // The download progress view is inflated once per player and reused on later binds.
            if (shareProgressView == null) {
                shareProgressView = binding.download.inflate() as? PlayerShareDownloadProgressView
                shareProgressView?.setOnClickListener {
                    resetShareProgress(it)
                }
            }
            val root = binding.root
            val observer = root.viewTreeObserver
            // The listener removes itself on the first layout pass; if the captured observer is no
            // longer alive, the root's current observer is used, because ViewTreeObserver calls on
            // a dead observer throw IllegalStateException.
            observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (observer.isAlive) {
                        observer.removeOnGlobalLayoutListener(this)
                    } else {
                        root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            })
            binding.textureView.setScaleType(1)
            binding.enlargeImage.setPadding(0, 0, ResourceUtils.dp(5), 0)
        } else if (fromPage == "postdetail") {
            // Post detail drops the card corners and center-crops; AspectRatioHelper supplies the
            // gif or detail ratio.
            binding.bgCard.apply {
                radius = 0f
            }
            binding.textureView.setScaleType(2)
            binding.coverImage.scaleType = ImageView.ScaleType.CENTER_CROP
            binding.coverImageBack.scaleType = ImageView.ScaleType.CENTER_CROP
            if (isGifType) {
                AspectRatioHelper.applyGifRatio(media, binding.root)
            } else {
                AspectRatioHelper.applyDetailRatio(media, binding.root, true)
            }
        } else if (isKeepHeight) {
            // Here aspectRatio first holds the pixel height the video would take at full screen
            // width. Unless this.aspectRatio overrides it, heights above 400dp are capped. For
            // example, width 1080 px at ratio 0.5625 gives 1920 px; at density 3, 400dp is 1200
            // px, so the ratio becomes 1080/1200 = 0.9. Otherwise the natural ratio is kept.
            val widthPixels = resources.displayMetrics.widthPixels.toFloat()
            var aspectRatio = widthPixels / scaledRatio
            aspectRatio = if (this.aspectRatio > 0f) {
                this.aspectRatio
            } else {
                val MAX_VIDEO_HEIGHT = 400f
                if (aspectRatio > (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MAX_VIDEO_HEIGHT, Resources.getSystem().displayMetrics).toInt())) {
                    widthPixels * 1f / (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MAX_VIDEO_HEIGHT, Resources.getSystem().displayMetrics).toInt())
                } else {
                    scaledRatio
                }
            }
            binding.root.setAspectRatio(aspectRatio)
        } else {
            binding.root.layoutParams
            // Default feed layout: covers center-crop, the helper's ratio is applied to both root
            // and surface, and the texture view gets the media's own size.
            setPadding(horizontalPadding, 0, horizontalPadding, 0)
            val ratio = if (isGifType) {
                binding.coverImage.scaleType = ImageView.ScaleType.CENTER_CROP
                binding.coverImageBack.scaleType = ImageView.ScaleType.CENTER_CROP
                AspectRatioHelper.applyGifRatio(media, binding.root)
            } else {
                binding.coverImage.scaleType = ImageView.ScaleType.CENTER_CROP
                binding.coverImageBack.scaleType = ImageView.ScaleType.CENTER_CROP
                AspectRatioHelper.applyRatio(media, binding.root)
            }
            binding.textureView.setVideoSize(media.width, media.height)
            binding.surfaceContainer.setAspectRatio(ratio)
            binding.root.setAspectRatio(ratio)
        }
        // Both time labels start at the media's full duration; totalProgress is written only when
        // it is currently shown.
        binding.currentProgress.text = RefreshActions.formatDuration(media.videoDuration())
        if (binding.totalProgress.visibility == View.VISIBLE) {
            binding.totalProgress.text = RefreshActions.formatDuration(media.videoDuration())
        }
        val coverUrl = media.videoCover?.url
        // Post detail also fills the background with a blurred cover; like the other two loads, it
        // skips Glide's memory cache.
        if ("postdetail" == fromPage) {
            binding.bgImage.visibility = View.VISIBLE
            Glide.with(context).asDrawable().skipMemoryCache(true).load(coverUrl).placeholder(R.color.CB_2).transform(ImageLoader2.getBlurTransform()).into(binding.bgImage)
        } else {
            binding.bgImage.visibility = View.GONE
        }

        Glide.with(context).asDrawable().load(coverUrl).skipMemoryCache(true).override(-1, binding.coverImage.height).fitCenter().into(
            binding.coverImage
        )
        // The back cover is the same image blurred with radius 30 and sampling 1, shown behind the
        // fitted front cover.
        Glide.with(context).asDrawable().load(coverUrl).skipMemoryCache(true)
                .override(-1, binding.coverImageBack.height).fitCenter()
                .apply(RequestOptions.bitmapTransform(BlurTransformation(30, 1)))
                .into(
                        binding.coverImageBack
                )
        // Returns to the cover state (texture hidden, progress zeroed, play button hidden), then
        // shows the start button and remaining time for non-gif items.
        showCoverView()
        setControlLayoutVisibility(!isGifType, true)
        if(isGifType){
            binding.muteImage.visibility = View.GONE
            binding.currentProgress.visibility = View.GONE
        }
        // Seeds the seek bar and labels with the full duration in ms; for example, a 15 s video
        // gives value 0 of 15000.
        updateProgress(0, media.video?.duration?.times(1000) ?: 0)
    }


    override fun onClick(v: View) {
        if(v == binding.muteImage) {
            toggleSound(v)
        } else if (v == binding.surfaceContainer || v == binding.root) {
            // A listener that returns true from onSurfaceClick takes over: if it also says
            // controls should not toggle, the tap plays or pauses; otherwise controls toggle. With
            // no listener, or when it returns false, comment videos and gif items open the share
            // dialog and other items toggle controls.
            if (payloadClickListener?.onSurfaceClick(binding, media) == true) {
                if (payloadClickListener?.shouldToggleControls() == false) {
                    onPlayToggleClick(v)
                } else {
                    // The start button is visible only while controls are shown, so its visibility
                    // decides which way to flip; each tap restarts the hide timer.
                    setControlLayoutVisibility(binding.startButton.visibility != View.VISIBLE)
                    scheduleHideControls()
                }
            } else {
                if (media.isCommentVideo || isGifType) {
                    openShareDialog()
                } else {
                    setControlLayoutVisibility(binding.startButton.visibility != View.VISIBLE)
                    scheduleHideControls()
                }
            }
        } else if(v == binding.startButton) {
            onPlayToggleClick(v)
        } else if(v == binding.enlargeImage) {
            openShareDialog()
        }
    }


    open fun setData(media: Image) {
        setMediaData(media)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun initProgressTouchListener() {
        // Returning false lets the seek bar handle every touch itself.
        binding.seekBar.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                return false
            }
        })
    }


    fun setPayloadClickListener(payloadClickListener: PayloadClickListener) {
        this.payloadClickListener = payloadClickListener
    }

    /**
     * currentProgress shows remaining time and curVideoTime shows elapsed time, both from ms
     * values. Near the end, for example duration 10000 and value 9300, 700 ms remain, which is
     * within 750, so PostCompleteEvent is posted; this repeats on each call inside that window.
     */
    fun updateProgress(value: Long, duration: Long) {
        val remainTime = duration - value
        if (remainTime <= 750 && needPostComplete && this.context is PostSlideDetailActivity) {
            val event = PostCompleteEvent()
            EventBus.getDefault().post(event)
        }

        if (binding.currentProgress.visibility == View.VISIBLE) {
            // Remaining time is clamped to 0 once the value passes the duration.
            binding.currentProgress.text = RefreshActions.formatDuration(if(remainTime < 0) 0 else remainTime)
        }

        // totalProgress is also written while hidden if it still reads 00:00.
        if (binding.totalProgress.visibility == View.VISIBLE || binding.totalProgress.text == "00:00") {
            binding.totalProgress.text = RefreshActions.formatDuration(duration)
        }

        if (binding.curVideoTime.visibility == View.VISIBLE) {
            binding.curVideoTime.text = RefreshActions.formatDuration(value)
        }
        // Seek bar units are ms; both Long values are narrowed to Int.
        binding.seekBar.apply {
            max = duration.toInt()
            progress = value.toInt()
        }
    }

    fun setBufferProgress(value: Int) {
        // A 0 buffer value is ignored, so the secondary progress keeps its last value until
        // resetProgressUi clears it.
        if (value != 0) {
            binding.seekBar.secondaryProgress = value
        }
    }

    fun setNeedPostComplete(need: Boolean) {
        needPostComplete = need
    }

    fun setRadius(radius: Int) {
        binding.bgCard.radius = radius.toFloat()
    }

    private fun isControlsEnabled(): Boolean {
        // Controls are off in post detail, when suppressControls is set, and for DetailVideoPlayer
        // instances.
        return fromPage != "postdetail" && !suppressControls && this !is DetailVideoPlayer
    }

    /**
     * Hides every control first, then shows one set. Visible with onlyShowDuration gives the start
     * button plus, when controls are enabled, remaining time and mute while muted. Visible without
     * it gives the full bar, plus the share view for comment videos. Not visible leaves only
     * remaining time when enabled. It always cancels a pending hide, so callers that want
     * auto-hide must call scheduleHideControls afterwards.
     */
    private fun setControlLayoutVisibility(visible: Boolean, onlyShowDuration: Boolean = false) {
        val controlsEnabled = isControlsEnabled()
        if(!controlsEnabled) binding.muteImage.visibility = View.GONE
        if (videoProvider.isMuted()) {
            binding.muteImage.visibility = View.VISIBLE
        } else {
            binding.muteImage.visibility = View.GONE
        }
        binding.curVideoTime.visibility = View.GONE
        binding.seekBar.visibility = View.GONE
        binding.totalProgress.visibility = View.GONE
        binding.enlargeImage.visibility = View.GONE
        binding.startButton.visibility = View.GONE

        if (visible) {
            setSoundButtonState()
            if (onlyShowDuration) {
                binding.startButton.visibility = View.VISIBLE
                if (controlsEnabled) {
                    binding.muteImage.visibility = if(videoProvider.isMuted()) {View.VISIBLE} else {View.GONE}
                    binding.currentProgress.visibility = View.VISIBLE
                    binding.totalProgress.visibility = View.GONE
                } else {
                    binding.currentProgress.visibility = View.GONE
                    binding.totalProgress.visibility = View.GONE
                    binding.muteImage.visibility = View.GONE
                }
                binding.startButton.isSelected = false

                hideCommentShareView()
            } else {
                binding.muteImage.visibility = if (PlayerSettings.isMute()) View.VISIBLE else View.VISIBLE
                binding.curVideoTime.visibility = View.VISIBLE
                binding.seekBar.visibility = View.VISIBLE
                binding.totalProgress.visibility = View.VISIBLE
                binding.enlargeImage.visibility = View.VISIBLE
                binding.startButton.visibility = View.VISIBLE
                // The start button is drawn selected while the provider has a position for this
                // media.
                binding.startButton.isSelected = videoProvider.hasPosition(media.id)

                binding.currentProgress.visibility = View.GONE
                if (media.isCommentVideo) {
                    shareProgressView?.visibility = View.VISIBLE
                }
            }
        } else {
            if (controlsEnabled) binding.currentProgress.visibility = View.VISIBLE
            hideCommentShareView()
        }
        removeCallbacks(hideControlsTask)
    }

    fun hideCommentShareView() {
        // Only comment videos change here; other media keep their mute and share views as they
        // are.
        if (media.isCommentVideo) {
            shareProgressView?.visibility = View.GONE
            binding.muteImage.visibility = View.GONE
        }
    }


    /**
     * Saves the position into media.lastProgress and removes playerListener before pausing. For
     * non-gif items it then shows the start button and remaining time, and finally closes and
     * reports the watch session.
     */
    fun pausePlay() {
        if (delegatePlayer != null) {
            delegatePlayer?.pausePlay()
        } else {
            media.lastProgress = videoProvider.getCurrent()
            binding.loading.visibility = View.GONE
            videoProvider.removeListener(playerListener)
            videoProvider.pause()
            Logger.log(TAG, "onPausePlay>>>${media.pid}")
            if(!isGifType) {
                setControlLayoutVisibility(true, true)
            }
            reportPlayTime()
        }
    }


    /**
     * Drops any delegate so the following resume runs on this player's own provider.
     */
    fun resetPlayer() {
        delegatePlayer = null
        setupEnlargeButton()
        resumePlay()
    }

    fun onPlayToggleClick(v: View) {
        // The payload listener can claim the click only when starting playback (hasPosition is
        // false). Every toggle that goes through posts a LoadMoreEvent, flips the state and
        // restarts the hide timer.
        if (!videoProvider.hasPosition(media.id)) {
            if (payloadClickListener?.onPlayButtonClick(binding, media) == true) {
                return
            }
        }
        EventBus.getDefault().post(LoadMoreEvent())
        if (videoProvider.hasPosition(media.id)) {
            pausePlay()
            v.isSelected = false
        } else {
            resumePlay()
            v.isSelected = true
        }
        scheduleHideControls()
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        seeking = true
        // disable the parent view touch interception while seeking
        var parent = this.parent
        // Walks every ancestor so no scrolling parent takes the drag away from the seek bar.
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true)
            parent = parent.parent
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        seeking = false
        // re-enable the parent touch interception
        var parent = this.parent
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false)
            parent = parent.parent
        }
        // Seeking happens only on release, using the seek bar's progress in ms, because
        // onProgressChanged does nothing.
        videoProvider.seekTo(seekBar.progress.toLong())
    }

    protected fun showSpeedIndicator(speed: Int) {
        // Speeds of 1 or less hide the indicator; higher speeds reload the fast-forward animation
        // and show it.
        if (speed <= 1) {
            binding.speedFlagView.root.visibility = View.GONE
            return
        }
        binding.speedFlagView.speedAnim.let {
            AnimationLoader.load(it, AssetResolver.assetUri("anim_fast_forward.webp"))
        }
        binding.speedFlagView.root.visibility = View.VISIBLE
    }

    fun scheduleHideControls() {
        // Restarts the 3000 ms timer, so only one hide is ever pending.
        removeCallbacks(hideControlsTask)
        postDelayed(hideControlsTask, 3000)
    }
    /**
     * Hides the controls through setControlLayoutVisibility(false), which leaves only remaining
     * time when controls are enabled.
     */
    private val hideControlsTask = Runnable { setControlLayoutVisibility(false) }

    fun hideControls() {
        hideControlsTask.run()
    }


    protected fun openShareDialog() {
        val dialog = ShareDialog()
        // pid and tid are always sent, rid only when above 0; the dialog is anchored on the
        // surface container.
        val extra = JSONObject().apply {
            put("pid", media.pid)
            put("tid", media.tid)
            if (media.rid > 0) {
                put("rid", media.rid)
            }
        }
        dialog.setExtra(extra)
        dialog.show(
                binding.surfaceContainer,
                media
        )
    }

    private fun showLoadingView() {
        binding.loading.visibility = View.VISIBLE
    }

    private fun resetProgressUi() {
        // Zeroes both seek bar progresses and all three time labels.
        binding.seekBar.progress = 0
        binding.seekBar.secondaryProgress = 0
        val textZero = RefreshActions.formatDuration(0L)
        binding.curVideoTime.text = textZero
        binding.totalProgress.text = textZero
        binding.currentProgress.text = textZero
    }

    fun setPlayButtonSize(size: Int) {
        binding.startButton.layoutParams.apply {
            this.height = size
            this.width = size
            binding.startButton.layoutParams = this
        }
    }

    private fun hidePlayButton() {
        binding.startButton.visibility = View.GONE
        binding.loading.visibility = View.GONE
        binding.startButton.isSelected = false
    }

    private fun showCoverView() {
        // The texture view is made INVISIBLE rather than GONE, so it keeps its layout while the
        // cover shows.
        binding.textureView.visibility = View.INVISIBLE
        binding.coverImage.visibility = View.VISIBLE
        resetProgressUi()
        hidePlayButton()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels a pending hide and detaches playerListener, so a detached view no longer reacts
        // to player state; resumePlay adds it back.
        removeCallbacks(hideControlsTask)
        videoProvider.removeListener(playerListener)
    }

    private fun toggleSound(soundView: View) {
        // Flips mute on the provider, mirrors it in the button's selected state and then
        // recomputes the button's visibility.
        val mute = !videoProvider.isMuted()
        videoProvider.setMuted(mute)
        soundView.isSelected = mute

        updateSoundButton()
    }

    fun updateSoundButton() {
        // The mute button is hidden only when sound is on and the full control bar is down
        // (curVideoTime not visible).
        val visibility = if (!videoProvider.isMuted() && binding.curVideoTime.visibility != View.VISIBLE) {
            View.GONE
        } else View.VISIBLE
        binding.muteImage.visibility = visibility
    }

    /**
     * Positive ids ask hasPosition for that id; 0 or negative ids return isReleased() instead.
     */
    fun isPlayingMedia(mediaId: Long) = when (mediaId > 0) {
        true -> videoProvider.hasPosition(mediaId)
        false -> videoProvider.isReleased()
    }

    fun setSoundButtonState() {
        binding.muteImage.isSelected = videoProvider.isMuted()
    }

    private val showLoadingTask = Runnable { showLoadingView() }

    private val rendererListener = object : VideoPlayerListener {
        override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
            binding.textureView.setVideoSize(width, height)
        }

        override fun onRenderFirstFrame() {
            // The first rendered frame hides the cover, so the cover stays on screen until video
            // is actually drawn.
            binding.coverImage.visibility = View.INVISIBLE
            Logger.log(ResourceUtils.tag(this), "OnPlayerListener: onRenderFirstFrame")
        }

        override fun onProgress(currentPosition: Long, duration: Long) {
            // Updates only when not seeking, when isReleased returns true, and when the position
            // has moved more than 500 ms since the last update; with the last at 0, a position of
            // 400 is skipped and 600 updates.
            if (!seeking && videoProvider.isReleased() && Math.abs(currentPosition - lastReportedPosition) > 500) {
                lastReportedPosition = currentPosition
                updateProgress(currentPosition, duration)
            }
        }

        override fun onPlayerError(error: ExoPlaybackException?) {
            // Stops playback and removes the first video URL from the preload cache so the next
            // attempt does not reuse that entry, then shows the start button and reports the watch
            // session.
            videoProvider.stop()
            Logger.log(ResourceUtils.tag(this), "onPlayerError>>>$error")
            val url = media.getVideoUrlInfo()?.firstOrNull()
            if (url != null) {
                VideoPreloadCache.getInstance().removeFromCache(url)
            }
            binding.loading.visibility = View.GONE
            binding.startButton.visibility = View.VISIBLE
            binding.startButton.isSelected = false
            error?.printStackTrace()
            reportPlayTime()
        }
    }

    private val playerListener: Player.Listener = object : Player.Listener {
        // The start button hides at once during buffering, but the spinner appears only if READY
        // has not arrived within 500 ms, because onReadyState cancels the task.
        fun onPlaying(playWhenReady: Boolean) {
            binding.startButton.visibility = View.GONE
            postDelayed(showLoadingTask, 500)
        }

        fun onEnded() {
            binding.loading.visibility = View.GONE
            if (!videoProvider.isReleased()) {
                binding.startButton.visibility = View.VISIBLE
                binding.startButton.isSelected = false
            }
        }

        fun onReadyState(playWhenReady: Boolean) {
            // Cancels the pending spinner, shows the start button as selected when playWhenReady
            // is set, and opens a watch session.
            removeCallbacks(showLoadingTask)
            binding.loading.visibility = View.GONE
            binding.startButton.visibility = View.GONE
            binding.startButton.isSelected = playWhenReady
            setPlayerPlaying(true)
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            val postId = if (hasMedia()) media.pid else 0L
            Logger.log(ResourceUtils.tag(this), "  onPlayerStateChanged = postId($postId) $playWhenReady    $playbackState")
            when (playbackState) {
                // Buffering closes and reports the current session and READY opens a new one, so
                // stall time is not counted as watch time.
                Player.STATE_BUFFERING -> {
                    onPlaying(playWhenReady)
                    reportPlayTime()
                }
                Player.STATE_READY -> onReadyState(playWhenReady)
                Player.STATE_ENDED -> {
                    Logger.log(ResourceUtils.tag(this), "onPlayerStateChanged: Player.STATE_ENDED")
                    // The end UI is applied only when isPrepared() returns false.
                    if (!videoProvider.isPrepared()) {
                        onEnded()
                    }
                }
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            super.onPlayerError(error)
            // The network toast shows only when not buffering and either the device is offline or
            // the cause is an HTTP data source failure.
            if (!videoProvider.isBuffering()) {
                if (!NetworkMonitor.isConnected() || error.cause is HttpDataSource.HttpDataSourceException) {
                    ResourceUtils.toast(this, ResourceUtils.getString(R.string.error_net))
                }
            }
        }

        override fun onPositionDiscontinuity(reason: Int) {
            super.onPositionDiscontinuity(reason)
            Logger.log(ResourceUtils.tag(this), " onPositionDiscontinuity reason = $reason")
            when (reason) {
                // An automatic move to the next item or a repeat restarts the watch session, so
                // each pass is reported on its own.
                Player.DISCONTINUITY_REASON_AUTO_TRANSITION -> {
                    Logger.log(ResourceUtils.tag(this), "onPositionDiscontinuity: DISCONTINUITY_REASON_PERIOD_TRANSITION")
                    restartPlayTimer()
                }
            }
        }
    }

    /**
     * Position of the last progress update applied to the UI; resumePlay resets it to 0.
     */
    private var lastReportedPosition = 0L

    /**
     * Lets callbacks that may fire before binding check media without throwing.
     */
    fun hasMedia() = ::media.isInitialized
}
