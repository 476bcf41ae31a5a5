/*
 * Binds a feed post that plays video, and answers the feed's playback callbacks by resuming,
 * pausing or preloading its player. All content binding happens in bindDataWithPayloads. It stores
 * the post that the callbacks read later and, for GIF-style video posts, builds a GifTracker that
 * starts and stops together with the player. Autoplay depends on PlaybackSettings in two places:
 * onResumePlay declines to start when autoplay is off, and onExposurePercent pauses a playing
 * video only when autoplay is on. The custom postAction also pauses the player when the post is
 * removed from the feed.
 */
package com.garnenix.us.maga.ui.maga.feed.holder

import android.app.Activity
import android.util.Log
import android.view.View
import androidx.core.view.isVisible
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.ui.maga.feed.viewmodel.PostActionImp
import unnamed.GifTracker
import unnamed.ItemVideoPostBinding
import unnamed.Logger
import unnamed.PlaybackSettings
import unnamed.VideoPlayable
import unnamed.VideoPreloadCache

/**
 * 视频内容
 * 功能：播放视频
 *
 * Video Post View Holder
 */
class VideoPostViewHolder(view: View) : BasePostHolder(view), VideoPlayable {

    private val binding = ItemVideoPostBinding.bind(view)
    private var gifTracker: GifTracker? = null
    /**
     * Removing the post from the feed also pauses the player if it is playing.
     */
    override val postAction: PostActionImp = object : PostActionImp(getContext()) {
        override fun removeFromFeed() {
            super.removeFromFeed()
            binding.videoPlayer.pauseIfPlaying()
        }
    }

    override fun bindData(data: Post) {
        // 数据绑定在 bindPayloads 中完成
    }

    override fun bindDataWithPayloads(data: Post, payloads: List<Any>) {
        // Stored first, because onResumePlay, onExposurePercent and onPreload read it later.
        this.post = data
        super.bindDataWithPayloads(data, payloads)
        binding.run {
            this@VideoPostViewHolder.goldReviewView = goldReviewView
            // Cleared on every bind, so a reused holder does not keep a previous GIF post's
            // tracker when the new post is not a GIF post.
            this@VideoPostViewHolder.gifTracker = null
            if (data.isGifVideoPost()) {
                this@VideoPostViewHolder.gifTracker = GifTracker(
                    data.mediaId,
                    data.id,
                    data.topicId,
                    0L,
                    postAction.disgustType,
                    true
                )
            }

            itemView.setOnClickListener {
                postAction.enterPostDetailPage(call = reviewListener)
            }

            bindPostAction(data, postAction)
            bindPostActivity(postActivityView)

            // A missing or non-Boolean flag counts as false.
            val showMore = (adapter.mExtend["__state_show_more"] as? Boolean) == true

            userInfoView.bind(data, postAction, showMore)

            if (!data.title.isNullOrEmpty()) {
                titleView.text = data.title
                titleView.isVisible = true
            } else {
                titleView.isVisible = false
            }

            val tagFrom = adapter.mExtend["from"] as? String
            contentView.bindWithLink(
                data.content, data.topic, tagFrom, postAction, data.mid
            )

            bottomActionView.bind(data, postAction, reviewListener)
            postActionView.bindPost(data, postAction)

            // The audit status is shown only for the "ugc_audit" disgust type. Otherwise it is
            // hidden, so a reused row shows no stale status.
            if ("ugc_audit" == postAction.disgustType) {
                auditStatusView.isVisible = true
                auditStatusView.applyStatus(data.id, data.status)
            } else {
                auditStatusView.isVisible = false
            }

            goldReviewView.bind(
                postAction, data.godReviews, data.id, data.topicId, reviewListener
            )

            // 仅在完整绑定时加载视频源
            if (payloads.isEmpty()) {
                // A bind with payloads refreshes text and actions but leaves the player's current
                // media untouched. A post without a video source sets nothing.
                data.videoSource?.run {
                    videoPlayer.setPostMediaData(data, this, postAction.disgustType)
                }
            }
        }
    }

    override fun onRecycle(data: Post): Boolean {
        // Only the sound button is refreshed on recycle; playback is not stopped here.
        binding.run {
            videoPlayer.updateSoundButton()
            videoPlayer.setSoundButtonState()
        }
        return false
    }

    override fun canAutoPlay(): Boolean {
        return true
    }

    override fun getPlayerView(): View {
        return binding.videoPlayer
    }

    override fun onResumePlay(position: Int): Boolean {
        // Returns true when playback started, or when the host activity is finishing (in that case
        // nothing plays). Returns false when the post was deleted or autoplay is off, leaving the
        // player idle.
        val hostContext = getHolderContext()
        if (hostContext is Activity && hostContext.isFinishing) {
            return true
        }

        if (post?.hasDeleted == true) {
            return false
        }

        // When autoplay is off, this returns false without playing; the video waits for a tap.
        if (!PlaybackSettings.instance.isAutoPlayEnabled()) {
            return false
        }

        Log.e(ResourceUtils.tagOf(this), "onResumePlay  ${postAction.disgustType} : ${post?.id}")
        binding.videoPlayer.resumePlay()
        gifTracker?.start()
        binding.videoPlayer.updateSoundButton()
        return true
    }

    override fun onPausePlay(position: Int): Boolean {
        Log.e(ResourceUtils.tagOf(this), "onPausePlay  ${postAction.disgustType}: ${post?.id}")
        // Pauses and reports true whether or not anything was playing.
        binding.videoPlayer.pausePlay()
        gifTracker?.stop()
        return true
    }

    override fun onExposurePercent(percent: Int, idle: Boolean) {
        super.onExposurePercent(percent, idle)
        if (post != null) {
            // Pauses only when autoplay is on and at most half of the item is visible: 50 percent
            // pauses, 51 does not. With autoplay off, visibility never pauses the video here.
            if (PlaybackSettings.instance.isAutoPlayEnabled() && percent <= 50) {
                with (binding) {
                    // The shared player may be showing other media, so it is paused only when it
                    // is playing this post's media id.
                    if (videoPlayer.isPlayingMedia(post!!.mediaId)) {
                        videoPlayer.pausePlay()
                        gifTracker?.stop()
                    }
                }
            }
        }
    }

    override fun onPreload(position: Int) {
        super.onPreload(position)
        post?.videoSource?.run {
            // Only the first URL of the video source is preloaded. Nothing happens when the post,
            // source or URL list is missing or empty.
            getVideoUrlInfo()?.firstOrNull()?.run {
                VideoPreloadCache.getInstance().preload(this, null)
            }
        }
    }

    override fun onViewAttached() {
        super.onViewAttached()
        val post = this.post
        Logger.log("onViewAttachedToWindow>>>", post?.id)
    }

}
