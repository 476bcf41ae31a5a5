/*
 * Turns a pasted link into local media for publishing, showing download progress, a looping
 * streaming preview, the resulting cover and a retry button. loadUrl hands the URL to
 * ShareDispatchModel, whose callbacks drive setShareStatus, updateProgress, showVideoPreview and
 * showMedia, and report outcomes to the DispatchListener. The deleted flag is set by the delete
 * button and cleared by loadUrl, so success or failure callbacks that arrive after a delete return
 * without touching the view. The preview player belongs to this view and is released before each
 * new preview, on each new link, on delete and on detaching from the window.
 */
package com.garnenix.us.maga.ui.publish.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.google.android.exoplayer2.ExoPlaybackException
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Image
import com.garnenix.us.maga.api.entity.ImageSource
import com.garnenix.us.maga.api.entity.Urls
import com.garnenix.us.maga.api.entity.Video
import com.garnenix.us.maga.api.entity.VideoQualities
import com.garnenix.us.maga.api.entity.maga.media.ImageDataList
import com.garnenix.us.maga.ui.media.MediaActivity
import com.garnenix.us.maga.ui.publish.PublishActivity
import com.garnenix.us.maga.ui.share.publish.ShareCallback
import com.garnenix.us.maga.ui.share.publish.ShareDispatchModel
import com.garnenix.us.maga.ui.share.publish.ShareDownloader
import com.garnenix.us.maga.upload.LocalMedia
import com.solvevio.media.widget.TextureRenderView
import com.solvevio.network.receiver.NetworkMonitor
import com.xunzhijishu.ciyuanmao.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import unnamed.ActivityStackUtils
import unnamed.DispatchListener
import unnamed.ImageLoader2
import unnamed.DeviceStateUtils
import unnamed.LayoutLinkDispatchViewBinding
import unnamed.MediaPlayerController
import unnamed.MediaPreviewer
import unnamed.ShareDataCallback
import unnamed.ToastUtils
import unnamed.UrlUtils
import unnamed.VideoPlayerListener
import unnamed.VideoProviderFactory
import java.io.File

class LinkDispatchView : FrameLayout {

    private val binding= LayoutLinkDispatchViewBinding.bind(inflate(context,R.layout.layout_link_dispatch_view,this))
    private var listener:DispatchListener?=null
    private var retryListener:RetryListener?=null
    // 0 success, 1 failed, 2 loading, 3 initial, 4 removed
    private var shareStatus = 3
    /**
     * The first item of the most recent showMedia list; a cover click previews it.
     */
    private var localMedia: LocalMedia? = null
    private var deleted = false
    /**
     * The URL handed back to RetryListener when the retry button is tapped.
     */
    private var pendingUrl: String?=null
    private var lastUrl: String?=null
    private var urlTimes: MutableMap<String, Long> = LinkedHashMap()

    private var player: MediaPlayerController?=null
    private val playerListener = PlaybackEventListener()
    private val shareModel = ShareDispatchModel()
    private val scope = CoroutineScope(Dispatchers.IO)


    constructor(context: Context) : super(context) {
        initViews()
        resetView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
        resetView()
    }


    private fun initViews(){
        val clickListener=View.OnClickListener { v -> when(v.id){
            R.id.link_cover ->{
                // Returns early when no media has been produced yet, which keeps the later
                // non-null assertion from throwing.
                localMedia?:return@OnClickListener
                (context as? PublishActivity)?.hideKeyboard()
                MediaPreviewer.preview(this, listOf(localMedia!!))
            }
            R.id.link_delete ->{
                // Status 4 has no branch in setShareStatus, so it only records the state. Setting
                // deleted before cancelling makes any callback that still arrives return early.
                setShareStatus(4)
                listener?.onDelete()
                deleted = true
                resetProgress()
                releasePlayerView()
                ShareDownloader.cancelCurrent()
            }
        }}
        binding.linkCover.setOnClickListener(clickListener)
        binding.deleteButton.setOnClickListener(clickListener)
        // The initial status 3 hides the content, the player and the retry button, and zeroes the
        // progress.
        setShareStatus(3)
    }

    fun setListener(listener:DispatchListener?){
        this.listener=listener
    }

    private fun resetView(){
        resetProgress()
    }

    fun loadUrl(url:String){
        binding.contentGroup.visibility= VISIBLE
        // Clears the play icon and cover left over from an earlier result.
        binding.playIcon.visibility= GONE
        binding.linkCover.visibility= GONE
        deleted=false
        lastUrl=url
        startShareLink(url)
    }

    private fun startShareLink(url: String){
        binding.contentGroup.visibility= VISIBLE
        // Stored before dispatching, so a retry returns this URL even if the request fails
        // straight away.
        pendingUrl = url
        releasePlayerView()
        resetProgress()
        // Cancels any running download before starting a new one.
        ShareDownloader.cancelCurrent()
        // Status 2 shows the content group and the player container so progress and the preview
        // are visible.
        setShareStatus(2)
        shareModel.dispatch(url, object : ShareCallback {
            override fun onSuccess(videoList: ArrayList<LocalMedia>) {
                if (deleted) return
                releasePlayerView()
                // An empty result is reported as a failed link, but with status 4, which leaves
                // the current views as they are.
                if (videoList.isEmpty()) {
                    setShareStatus(4)
                    if (!deleted) {
                        listener?.onLinkFailed(url)
                    }
                } else {
                    // Status 0 hides the progress views before showMedia shows the cover.
                    setShareStatus(0)
                    showMedia(videoList)
                    listener?.onMediaReady(videoList)
                }
            }

            override fun onFailure(failMsg: String?) {
                if (deleted) return
                releasePlayerView()
                // Toast priority: missing network first, then the server message if it is
                // non-empty, then a generic conversion error.
                if (!NetworkMonitor.isConnected()) {
                    ToastUtils.show(ResourceUtils.getString(R.string.network_error))
                } else if (!TextUtils.isEmpty(failMsg)) {
                    ToastUtils.show(failMsg)
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.failed_to_convert))
                }
                setShareStatus(1)
                listener?.onLinkFailed(url)
            }
        },{curr,total -> updateProgress(curr.toLong(),total)},{videoFrom->if(context is PublishActivity) (context as PublishActivity).setShareFrom(videoFrom)},{showVideoPreview(it)},{})
    }

     fun shareFiles(
        type: String,
        uris: List<Uri>?,
        filePaths: List<File>?,
        callback: ShareDataCallback
    ) {
        shareModel.loadShareDataFromUri(uris, type, filePaths, callback)
    }

    private fun showVideoPreview(videoUrl: String){
        // An empty URL hides the player area and makes it unclickable instead of building a
        // player.
        if (TextUtils.isEmpty(videoUrl)) {
            binding.playerContainer.isClickable = false
            binding.playerContainer.visibility = GONE
            return
        }
        releasePlayerView()
        player = VideoProviderFactory.instance.createPlayer()
        val textureView = TextureRenderView(context)
        // Added at index 0, which is the slot releasePlayerView checks before tearing down.
        binding.playerContainer.addView(textureView, 0)
        binding.playerContainer.isClickable = true
        binding.playerContainer.visibility = VISIBLE
        val image = buildImage(videoUrl)
        val rootView = binding.root
        val vto = rootView.viewTreeObserver
        // A one-shot layout listener sizes the video surface to the root view and then removes
        // itself. If the captured observer is no longer alive, it removes itself from the root's
        // current observer instead.
        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            @SuppressLint("ObsoleteSdkInt")
            override fun onGlobalLayout() {
                textureView.setVideoSize(binding.root.width, binding.root.height)
                if (vto.isAlive) {
                    vto.removeOnGlobalLayoutListener(this)
                } else {
                    rootView.viewTreeObserver
                        .removeOnGlobalLayoutListener(this)
                }
            }
        })
        val context=context
        binding.playerContainer.setOnClickListener {
            val launch: (Intent) -> Unit = {
                DeviceStateUtils.hideSoftInput(binding.root)
                it.putParcelableArrayListExtra("__intent_list", arrayListOf(image))
            }
            // Skips opening the viewer when MediaActivity is already on top or in the stack, so
            // repeated taps do not open duplicates.
            if (ActivityStackUtils.isTopActivity(context, MediaActivity::class.java) ||
                ActivityStackUtils.hasActivity(context, MediaActivity::class.java)
            ) {
                return@setOnClickListener
            }
            val intent = Intent(context, MediaActivity::class.java)
            launch(intent)
            // Starting an activity without an activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (ActivityUtils.refreshActions.findActivity(context) == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent, null)
        }
        textureView.postInvalidate()
        // The player plays the Image built from the URL and loops it.
        player?.attachView(textureView, image, playerListener)
        player?.setLooping(true)
        textureView.setForceScaleFillTypeParent(true)
    }

    @SuppressLint("SetTextI18n")
    private fun updateProgress(currValue:Long,totalValue:Long){
        // For example, 512 of 2048 gives 25 and shows "25%". With a total of 0, NaN converts to 0
        // and Infinity to Int.MAX_VALUE, which the clamps turn into 100.
        var progress: Int = (currValue.toFloat() / totalValue * 100.0).toInt()
        if (progress < 0) progress = 0
        if (progress > 100) progress = 100
        binding.progressText.text = "$progress%"
        binding.progressView.setProgress(progress)
    }

    private fun resetProgress(){
        binding.progressView.setProgress(0)
        binding.progressText.text="0%"
    }

    fun releasePlayerView() {
        // Acts only when a preview surface is present, so repeated calls are harmless.
        if (binding.playerContainer.getChildAt(0) is TextureRenderView) {
            player?.release()
            binding.playerContainer.removeViewAt(0)
            binding.playerContainer.requestLayout()
            binding.playerContainer.setOnClickListener(null)
        }
    }

    fun showMedia(localMediaList:ArrayList<LocalMedia>){
        binding.contentGroup.visibility= GONE
        // Expects a non-empty list; startShareLink calls this only for non-empty results.
        localMedia=localMediaList[0]
        localMediaList.forEach{
            // Case-insensitive mime match: "image/GIF" gives type 3, any video type gives 1, and
            // everything else gives 2.
            if (it.mimeType.contains("video",true)){
                it.type=1
            } else if(it.mimeType.contains("gif",true)){
                it.type=3
            } else{
                it.type=2
            }
            if (it.isVideo()){
                // Shown if any item is a video and not hidden again here; loadUrl resets it.
                binding.playIcon.visibility= VISIBLE
            }
            binding.linkCover.visibility= VISIBLE
            // Every item loads into the same cover view, one after another.
            ImageLoader2.loadRoundedUrl(binding.linkCover,it.getDisplayPath(),ResourceUtils.dpToPx( 6F))
        }
    }


    fun setShareStatus(status:Int){
        shareStatus = status
        // Status 4, and any other unlisted value, only updates shareStatus.
        when (status) {
            0 -> {
                binding.playerContainer.visibility = GONE
                binding.contentGroup.visibility = GONE
                setRetryVisible(false)
                resetProgress()
            }
            1 -> {
                setRetryVisible(true)
                binding.playerContainer.visibility = GONE
                binding.contentGroup.visibility = GONE
                resetProgress()
            }
            3 -> {
                binding.contentGroup.visibility = GONE
                binding.playerContainer.visibility = GONE
                setRetryVisible(false)
                resetProgress()
            }
            // Loading does not reset the progress, so values from updateProgress stay visible.
            2 -> {
                setRetryVisible(false)
                binding.contentGroup.visibility = VISIBLE
                binding.playerContainer.visibility = VISIBLE
            }
            else -> {
            }
        }
    }

    fun setRetryListener(retryListener: RetryListener){
        this.retryListener=retryListener
    }

    fun setRetryVisible(show:Boolean){
        if (show) {
            binding.retryButton.isClickable = true
            binding.retryButton.visibility = VISIBLE
            // The handler is reinstalled each time retry is shown, and it passes the latest
            // pendingUrl.
            binding.retryButton.setOnClickListener(View.OnClickListener {
                if (retryListener != null) {
                    retryListener!!.onRetry(pendingUrl)
                }
            })
        } else {
            binding.retryButton.visibility = GONE
            binding.retryButton.isClickable = false
        }
    }

    /**
     * Wraps a bare video URL in an Image for the player and MediaActivity: a 100×100 image source,
     * a single 360 quality entry, and an id taken from the current time.
     */
    private fun buildImage(videoUrl: String): Image {
        val image = Image()
        var imageSource = ImageSource(
            100, 100, arrayListOf(videoUrl)
        )
        image.imageDataList = ImageDataList(
            null, null, null, null, null, null,
            null, null, imageSource, null, null, null, null,
            null, null, null, null, null, null, null
        )
        image.type = 1
        image.id = System.currentTimeMillis()
        // The flag from UrlUtils is stored alongside the URL in both the quality list and
        // h265Sources.
        val h265Flag = UrlUtils.getFlag(videoUrl)
        image.video = Video(0, 0, 0, 0, 0, 0,
            null, arrayListOf( VideoQualities(
            360, arrayListOf(Urls(videoUrl, h265Flag))
        ) ), null, null, videoUrl, videoUrl, null
        )
        image.video?.videoUrl = videoUrl
        image.video?.apply{
            val flag = UrlUtils.getFlag(videoUrl)
            val sources: ArrayList<Urls>? = arrayListOf(Urls(videoUrl, flag))
            h265Sources = arrayListOf(VideoQualities(360, sources))
        }
        return image
    }

    override fun onDetachedFromWindow() {
        // Releases the player before detaching, so playback does not outlive the view.
        releasePlayerView()
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Passing the width spec for both dimensions measures the height under the same constraint
        // as the width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }


    interface RetryListener{
        /**
         * Receives pendingUrl, which is null if no link has been loaded yet.
         */
        fun onRetry(url: String?)
    }

    class PlaybackEventListener: VideoPlayerListener.Listener {
        override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
            super.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio)
        }
        override fun onRenderedFirstFrame() {
            super.onRenderedFirstFrame()
        }
        /**
         * Progress updates are ignored.
         */
        override fun onProgress(current: Long, duration: Long) {
        }
        override fun onPlayerError(error: ExoPlaybackException) {
            // Shows a toast only when the network is down; other player errors produce no message.
            if (!NetworkMonitor.isConnected()){
                ResourceUtils.toast(this,ResourceUtils.getString(R.string.error_net))
            }
        }
    }

}
