/*
 * Shows download progress for a post on a share item, driven only by DownloadStateManager events
 * and stored progress. bindPost records the post id, restores any stored state, and registers a
 * listener that ignores events for other ids. updateState then redraws the progress ring and icon.
 * Unlike the player view it checks no local files, keeps no state field and starts no downloads
 * itself.
 */
package com.garnenix.us.maga.ui.share

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.garnenix.us.maga.ResourceUtils
import com.xunzhijishu.ciyuanmao.R
import com.garnenix.us.maga.ui.share.DownloadListener
import unnamed.DownloadStateManager
import unnamed.ShareDownloadProgressBinding

class ShareDownloadProgressView @JvmOverloads
constructor(context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    private val binding = ShareDownloadProgressBinding.inflate(LayoutInflater.from(context), this)

    // Compared against each event's id and checked in onDetachedFromWindow; stays 0 until bindPost
    // gets a non-null id.
    private var postId: Long = 0

    private val downloadListener: DownloadListener = object : DownloadListener() {

        override fun onFailed(postId: Long) {
            if (this@ShareDownloadProgressView.postId == postId) updateState(DownloadStateManager.failedState(), 0)
        }

        override fun onProgress(postId: Long, progress: Int) {
            if (this@ShareDownloadProgressView.postId == postId) updateState(DownloadStateManager.downloadingState(), progress)
        }

        override fun onDownloaded(postId: Long) {
            if (this@ShareDownloadProgressView.postId == postId) updateState(DownloadStateManager.downloadedState(), 0)
        }

        override fun onStart(postId: Long) {
            if (this@ShareDownloadProgressView.postId == postId) updateState(DownloadStateManager.startState(), 0)
        }
    }

    // With no stored progress the current display is kept rather than reset to idle; a null id
    // changes nothing and registers no listener.
    fun bindPost(postId: Long?) {
        if (postId != null) {
            this.postId = postId
            val percent = DownloadStateManager.getProgress(postId)
            if (percent != null) {
                updateState(DownloadStateManager.getState(postId), percent)
            }

            // 注册下载进度监听
            DownloadStateManager.setListener(downloadListener)
        }
    }

    // While starting or downloading, the circle background sits behind the progress ring; failed
    // and any unmatched state share the download icon, so they look alike. Negative progress is
    // drawn as 0.
    fun updateState(state: Int, progress: Int) {
        when (state) {
            DownloadStateManager.startState() -> {
                binding.progressView.setProgress(0)
                binding.progressLayout.visibility = View.VISIBLE
                binding.icon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.bg_share_item_circle))
            }
            DownloadStateManager.downloadingState() -> {
                binding.progressView.setProgress(if (progress < 0) 0 else progress)
                binding.progressLayout.visibility = View.VISIBLE
                binding.icon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.bg_share_item_circle))
            }
            DownloadStateManager.downloadedState() -> {
                binding.progressView.setProgress(100)
                binding.progressLayout.visibility = View.GONE
                binding.icon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.download_finish))
            }
            DownloadStateManager.failedState() -> {
                binding.progressLayout.visibility = View.GONE
                binding.progressView.setProgress(0)
                binding.icon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_share_download))
            }
            else -> {
                binding.progressLayout.visibility = View.GONE
                binding.progressView.setProgress(0)
                binding.icon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_share_download))
            }
        }
    }

    // A null text leaves the current label in place.
    fun setStatusText(text: String?) {
        if (text != null) {
            binding.label.text = text
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only a view bound to a positive id clears the listener; a view never bound, or bound to
        // 0 or a negative id, leaves it as it is.
        if (postId > 0) {
            DownloadStateManager.setListener(null)
        }
    }

    // Sets the icon directly; the next updateState call replaces it.
    fun setDrawable(drawable: Drawable?) {
        binding.icon.setImageDrawable(drawable)

    }
}
