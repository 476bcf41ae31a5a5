/*
 * Shows download progress and result for one media item in a player, and starts that download on
 * request. bindMedia stores the item and restores any progress DownloadStateManager holds for its
 * id. It then switches to the finished state if a local copy already exists, and registers a
 * listener that filters manager events by that id. download asks for permission, picks a share
 * parameter type and hands the URL to startDownload, which either shows the finished state or
 * calls Share.shareImage with progress and result callbacks. Every path ends in updateState, which
 * keeps the last state and redraws the progress ring and icon.
 */
package com.garnenix.us.maga.ui.share

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Image
import com.xunzhijishu.ciyuanmao.R
import kotlinx.coroutines.launch
import com.garnenix.us.maga.ui.share.DownloadListener
import unnamed.DownloadStateManager
import unnamed.Logger
import unnamed.PermissionCallback
import unnamed.PermissionHelper
import unnamed.PlayerShareDownloadProgressBinding
import unnamed.ShareParam
import unnamed.ToastUtils

class PlayerShareDownloadProgressView @JvmOverloads
constructor(context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    private val binding: PlayerShareDownloadProgressBinding = PlayerShareDownloadProgressBinding.inflate(
        LayoutInflater.from(context), this)

    // Id the listener compares incoming events against, also passed to markStarted and markFailed;
    // stays 0 until bindMedia receives a non-null id.
    private var mediaId: Long = 0

    private var image: Image? = null

    // Selects the comment-player icon set in updateState; bindMedia sets it first so its own
    // updateState calls already use the right icons.
    private var commentVideo : Boolean = false

    // Last state passed to updateState, read by isDownloaded.
    private var downloadState = DownloadStateManager.idleState()

    // Each callback acts only when the event's id equals mediaId; events for other ids leave this
    // view unchanged.
    private val downloadListener: DownloadListener = object : DownloadListener() {

        override fun onFailed(postId: Long) {
            if (mediaId == postId) updateState(DownloadStateManager.failedState(), 0)
        }

        override fun onProgress(postId: Long, progress: Int) {
            if (mediaId == postId) updateState(DownloadStateManager.downloadingState(), progress)
        }

        override fun onDownloaded(postId: Long) {
            if (mediaId == postId) updateState(DownloadStateManager.downloadedState(), 0)
        }

        override fun onStart(postId: Long) {
            if (mediaId == postId) updateState(DownloadStateManager.startState(), 0)
        }
    }

    // Order matters: the manager's stored state is applied first, then the local-file check may
    // replace it with the finished state, so a file already on disk wins over a stale record. A
    // null mediaId keeps the previous id and registers no listener, but the image is still stored
    // and checked.
    fun bindMedia(mediaId: Long?, image: Image?) {
        this.image = image
        this.commentVideo = image?.isCommentVideo ?: false
        if (mediaId != null) {
            this.mediaId = mediaId
            val percent = DownloadStateManager.getProgress(mediaId)
            // Example: a stored progress of 40 restores the stored state at 40, while no record
            // resets the view to idle with 0.
            if (percent != null) {
                updateState(DownloadStateManager.getState(mediaId), percent)
            }
            if (percent == null) {
                updateState(DownloadStateManager.idleState(), 0)
            }

            // 注册下载进度监听
            DownloadStateManager.setListener(downloadListener)
        }

        if (image?.isVideo == true) {
            // Videos give their URL to downloadKey's first parameter, gifs and images to its
            // second, matching how startDownload builds the key for the same media.
            val downloadUrl = image.video?.downloadURL
            if (downloadUrl != null) {
                // 视频已下载时直接显示完成状态
                if (Share.isDownloaded("", Share.downloadKey(downloadUrl, null, image))) updateState(DownloadStateManager.downloadedState(), 0)
            }
        } else if (image?.isGif == true) {
            // gif已下载时直接显示完成状态
            val downloadUrl = image.getGifUrl() ?: ""
            if (Share.isDownloaded(downloadUrl, Share.downloadKey(null, downloadUrl, image))) updateState(
                DownloadStateManager.downloadedState(), 0)
        } else if (image != null) {
            // 图片已下载时直接显示完成状态
            val downloadUrl = image.originUrl ?: ""
            if (Share.isDownloaded(downloadUrl, Share.downloadKey(null, downloadUrl, image))) updateState(
                DownloadStateManager.downloadedState(), 0)
        }
    }

    // currentItem becomes the offset of the chosen share parameter. If the context is not an
    // Activity, nothing happens and the state is left as it is.
    fun download(currentItem: Int) {
        val activity = context as? Activity
        if (activity != null) {
            PermissionHelper.request(activity,
                object : PermissionCallback {
                    override fun onDenied(permissions: List<String>, cancel: Boolean) {
                        // Denied permission is shown as failed right away, without recording
                        // anything in DownloadStateManager.
                        updateState(DownloadStateManager.failedState(), 0)
                    }

                    override fun onGranted() {
                        // Recorded before the coroutine starts, so the manager knows of the
                        // download before any URL check runs.
                        DownloadStateManager.markStarted(mediaId)
                        Share.scope.launch {
                            try {
                                // The image is read when the coroutine runs, not when download was
                                // called; with no bound image the coroutine ends without further
                                // updates.
                                val image = image ?: return@launch
                                // Priority order: direct image permission, then review permission,
                                // then the fallback task; every branch takes its mediaId from the
                                // image, not from this view's field.
                                val shareParam: ShareParam = if (image.canDownload()) {
                                    ImageDownloadTask(currentItem,
                                        mediaId = image.mediaId(),
                                        image = image,
                                        pid = image.pid,
                                        tid = image.tid,
                                        postMid = image.postMid)
                                } else if (image.isReviewCanDownload) {
                                    ReviewDownloadTask(currentItem,
                                        mediaId = image.mediaId(),
                                        rid = image.rid,
                                        pid = image.pid,
                                        tid = image.tid,
                                        postMid = image.postMid,
                                        reviewMid = image.reviewMid)
                                } else {
                                    FallbackDownloadTask(currentItem,
                                        mediaId = image.mediaId(),
                                        image = image,
                                        pid = image.pid,
                                        tid = image.tid,
                                        postMid = image.postMid)
                                }
                                if (image.isVideo) {
                                    val downloadUrl = image.video?.downloadURL
                                    // The throw is caught below, which marks the id failed in the
                                    // manager; a missing gif or image URL instead only shows a
                                    // toast and changes no state.
                                    if (downloadUrl.isNullOrEmpty()) throw RuntimeException("数据加载失败，请重试")
                                    startDownload(downloadUrl, image, shareParam, downloadUrl, null)
                                } else if (image.isGif) {
                                    val gifUrl = image.getGifUrl()
                                    if (gifUrl == null) ToastUtils.show("数据异常，请重试～")
                                    else startDownload(gifUrl, image, shareParam, null, gifUrl)
                                } else {
                                    val imageUrl = image.originUrl
                                    if (imageUrl == null) ToastUtils.show("数据异常，请重试～")
                                    else startDownload(imageUrl, image, shareParam, null, imageUrl)
                                }
                            } catch (throwable: Throwable) {
                                // Catches any failure inside the block, including the error thrown
                                // above and anything raised by startDownload.
                                throwable.printStackTrace()
                                Logger.error(ResourceUtils.tag(this), throwable)
                                DownloadStateManager.markFailed(mediaId)
                            }
                        }
                    }
                })
        }
    }

    // download passes the URL in exactly one of videoUrl and imageUrl and null in the other, which
    // decides how downloadKey builds the file name.
    fun startDownload(downloadURL: String, image: Image, shareParam: ShareParam, videoUrl: String?, imageUrl: String?) {
        val download = Share.downloadKey(videoUrl, imageUrl, image)
        // A file already present for this key skips the request and goes straight to the finished
        // state.
        if (Share.isDownloaded(downloadURL, download)) {
            // 已经下载
            updateState(DownloadStateManager.downloadedState(), 0)
        } else {
            // The same URL serves as request tag and source, and the computed key becomes the file
            // name.
            Share.shareImage(context = context,
                from = "mediabrows",
                shareParam = shareParam,
                tag = downloadURL,
                url = downloadURL,
                fileName = download,
                progressCall = { imageId, percent ->
                    onDownloadProgress(imageId, percent)
                },
                call = { uri, throwable ->
                    onDownloadResult(shareParam, uri, throwable)
                }
            )
            // Reported right after the request is handed to Share, not when it finishes.
            Share.reportDownloadStart(context, shareParam)
        }
    }

    // imageId is ignored, so every progress callback from this request redraws this view.
    private fun onDownloadProgress(imageId: String, percent: Int) {
        updateState(DownloadStateManager.downloadingState(), percent)
    }

    // Failure only shows a toast and leaves the view state unchanged here; success also reports
    // result code 2 through Share and shows the finished state.
    private fun onDownloadResult(shareParam: ShareParam, uri: Uri?, throwable: Throwable?) {
        if (uri == null || throwable != null) {
            ResourceUtils.showToast(this, ResourceUtils.getString(R.string.hint_download_failed))
        } else {
            ResourceUtils.showToast(this, ResourceUtils.getString(R.string.hint_save_media_gallery))
            Share.reportShareResult(shareParam, 2)
            updateState(DownloadStateManager.downloadedState(), 0)
        }
    }

    // Compares the last state given to updateState; setDrawable alone does not change it.
    fun isDownloaded(): Boolean = downloadState == DownloadStateManager.downloadedState()

    // The state is stored before drawing, so even a value no branch matches is kept for
    // isDownloaded. Branches are compared in order against the manager's values, and any unmatched
    // value draws the ready-to-download icon.
    fun updateState(state: Int, progress: Int) {
       this.downloadState = state
        when (state) {
            DownloadStateManager.startState() -> {
                binding.progressView.setProgress(0)
                binding.progressLayout.visibility = VISIBLE
                binding.icon.setImageDrawable(null)
            }
            DownloadStateManager.downloadingState() -> {
                // Negative progress is drawn as 0 and other values pass through unchanged, e.g. -5
                // becomes 0 and 70 stays 70.
                binding.progressView.setProgress(if (progress < 0) 0 else progress)
                binding.progressLayout.visibility = VISIBLE
                binding.icon.setImageDrawable(null)
            }
            DownloadStateManager.downloadedState() -> {
                binding.progressView.setProgress(100)
                binding.progressLayout.visibility = GONE
                // The icon set follows commentVideo as stored by the last bindMedia call.
                if (commentVideo) {
                    binding.icon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_comment_player_downloaded))
                } else {
                    binding.icon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_player_fullscreen_downloaded))
                }
            }
            DownloadStateManager.failedState() -> {
                binding.progressLayout.visibility = GONE
                binding.progressView.setProgress(0)
                if (commentVideo) {
                    binding.icon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_comment_player_downloadfail))
                } else {
                    binding.icon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_player_fullscreen_downloadfail))
                }
            }
            else -> {
                binding.progressLayout.visibility = GONE
                binding.progressView.setProgress(0)
                if (commentVideo) {
                    binding.icon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_comment_player_download))
                } else {
                    binding.icon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_player_fullscreen_download))
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Passes null to clear the listener set in bindMedia; unlike ShareDownloadProgressView,
        // this happens whether or not an id was ever bound.
        DownloadStateManager.setListener(null)
    }

    // Sets the icon directly without touching downloadState; the next updateState call replaces
    // it.
    fun setDrawable(drawable: Drawable?) {
        binding.icon.setImageDrawable(drawable)

    }
}
