/*
 * Binds a review row whose media is either an ordinary video or a GIF-style mp4 into a player
 * view, sizes that player, and drives play, pause and preload through the VideoPlayable hooks.
 * bindData tags the media source with review, post and topic ids taken from the model's extras,
 * then picks a size. A GIF-mp4 gets a frame derived from its aspect ratio plus a GifTracker; an
 * ordinary video starts at half of maxWidth with this holder as its payload click listener. A play
 * click posts PlayTriggerEvent and animates the player out to maxWidth, and only from then does
 * onResumePlay resume an ordinary video. refreshSubReviews redraws the sub-review container
 * according to the hosting context.
 */
package com.garnenix.us.maga.ui.maga.post.holder

import android.animation.ValueAnimator
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.garnenix.us.maga.ActivityUtils.RefreshActions
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.tag
import com.garnenix.us.maga.api.entity.Image
import com.garnenix.us.maga.api.entity.Review
import com.garnenix.us.maga.ui.maga.post.CommentDetail
import com.garnenix.us.maga.ui.maga.post.PostSlideDetailActivity
import com.garnenix.us.maga.util.CommonUIUtils
import unnamed.DebugLogUtil
import org.greenrobot.eventbus.EventBus
import unnamed.GifTracker
import unnamed.CommentItemViews
import unnamed.PayloadClickListener
import unnamed.PlayerLayoutBinding
import unnamed.ReviewVideoBinding
import unnamed.PlayTriggerEvent
import unnamed.ReviewItemView
import unnamed.ReviewTrackData
import unnamed.VideoPreloadCache
import unnamed.VideoPlayable
import unnamed.bindSubreplyHolder

/**
 * 帖子下了回复的ViewHolder
 *
 */
class ReviewVideoViewHolder(view: View) : ReviewViewHolder(view), PayloadClickListener, VideoPlayable {

    /**
     * Widest the player may grow, set by computeMaxWidth; it stays 0 until an ordinary video is
     * bound or expanded.
     */
    var maxWidth = 0
    var gifTracker: GifTracker? = null

    override fun canAutoPlay(): Boolean {
            return true
        }

    val shouldFillWidth: Boolean
        get() = isFullWidth()

    /**
     * bindData starts ordinary video at maxWidth / 2, so equality here means animateToMaxWidth has
     * already widened the player.
     */
    fun isFullWidth(): Boolean = binding.videoPlayer.layoutParams.width == maxWidth

    fun onCollapsed() {}

    override fun onResumePlay(position: Int): Boolean {
        // An ordinary video resumes only once expanded, so a half-width card stays paused; a
        // GIF-mp4 resumes at any width.
        if (data?.videoSource?.isVideo == true && binding.videoPlayer.layoutParams.width == maxWidth) {
            binding.videoPlayer.resumePlay()
        } else if (data?.videoSource?.isGifMp4 == true) {
            binding.videoPlayer.resumePlay()
        }
        gifTracker?.start()
        return true
    }

    val binding = ReviewVideoBinding.bind(view)
    override fun createCommentHolder(): CommentItemViews {
        return binding.bindSubreplyHolder()
    }

    /**
     * Media id of the bound source, left as is when the review has no video; pausePlayIfStarted
     * does nothing while it is not positive.
     */
    var mediaId = 0L

    fun pausePlayIfStarted(): Boolean {
        Log.e(this.tag, "onPausePlay : ${position()}")
        if (mediaId > 0 && binding.videoPlayer.isPlayingMedia(mediaId)) {
            binding.videoPlayer.pausePlay()
        }
        return true
    }

    override fun onPausePlay(position: Int): Boolean {
        Log.e(this.tag, "onPausePlay : ${position()}")
        gifTracker?.stop()
        if (binding.videoPlayer.isPlayingMedia(mediaId)) {
            binding.videoPlayer.pausePlay()
        }
        return false
    }

    override fun getPlayerView(): View = binding.videoPlayer

    /**
     * Redraws the parts of the row that follow its review without binding the player again.
     */
    fun refreshFirstState() {
        refreshSubReviews(data)
    }

    /**
     * Keeps the review's place in the list, which its exposure report carries.
     */
    fun updatePosition(position: Int) {
        data.onReviewListIndex = position
    }

    fun refreshSubReviews(dataNew: Review) {
        updateData(dataNew)
        val subReviews = data.subReviews
        // Shown only when there are sub-reviews and the host is not a CommentDetail.
        binding.subReviewContainer.visibility =
            if (!subReviews.isNullOrEmpty() && context !is CommentDetail) View.VISIBLE else View.GONE
        // In PostSlideDetailActivity the container is emptied and refilled with one
        // ReviewItemView, using the topic id from the extras, or 0 when it is missing or not a
        // Long.
        if (context is PostSlideDetailActivity) {
            binding.subReviewContainer.removeAllViews()
            model.mExtend["extent_post_id"]
            val topicId = model.mExtend["extent_topic_id"] as? Long ?: 0L
            if (data.subReviews != null) {
                binding.subReviewContainer.addView(data?.let { ReviewItemView(context, it, topicId) })
            }
        }
    }

    override fun bindData(data: Review) {
        super.bindData(data)
        binding.videoPlayer.visibility = View.VISIBLE
        // Cleared so a recycled holder that last showed a GIF-mp4 does not keep its old tracker.
        gifTracker = null
        //video card
        data.videoSource?.let {
            mediaId = it.mediaId()
            it.rid = data.id
            it.isCommentVideo = true
            it.reviewMid = data.mid
            // Extras that are missing or not Long fall back to 0 for post mid, post id and topic
            // id.
            it.postMid = model.mExtend["extent_post_mid"] as? Long ?: 0
            it.pid = model.mExtend["extent_post_id"] as? Long ?: 0
            it.tid = model.mExtend["extent_topic_id"] as? Long ?: 0
            val isGifMp4 = it.isGifMp4
            if (isGifMp4) {
                gifTracker = GifTracker(mediaId, it.pid, it.tid, it.rid, "postdetail", true)
            }


            binding.videoPlayer.setRadius(ResourceUtils.dp(6))
            binding.videoPlayer.setMediaData(it, "review")
            if (isGifMp4) {
                val w = it.width
                val h = it.height
                val aspectRatio = RefreshActions.calcAspectRatio(w, h)
                val imageSize = RefreshActions.computeFrameSize(it.isCommentVideo,aspectRatio)
                // Slot 1 equal to 1 means slot 0 is the width and height = width / ratio, e.g. 600
                // and 1.5 give 600x400; otherwise slot 0 is the height and width = 600 * 1.5 =
                // 900.
                val whichWidth = imageSize[1] == 1
                if (whichWidth) {
                    binding.videoPlayer.layoutParams.width = imageSize[0]
                    binding.videoPlayer.layoutParams.height = (imageSize[0] / aspectRatio).toInt()
                } else {
                    binding.videoPlayer.layoutParams.height = imageSize[0]
                    binding.videoPlayer.layoutParams.width = (imageSize[0] * aspectRatio).toInt()
                }
            } else {
                binding.videoPlayer.setPayloadClickListener(this)
                computeMaxWidth(data)
                // Ordinary video starts at half width with wrap_content height and is widened on
                // play click.
                binding.videoPlayer.layoutParams.width = maxWidth / 2
                binding.videoPlayer.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            binding.videoPlayer.requestLayout()
        }
        // Exception reviews still get their source set up, but the player is hidden.
        if (data.isException) {
            binding.videoPlayer.visibility = View.GONE
        }


    }

    override fun onPreload(position: Int) {
        super.onPreload(position)
        // Only the first URL of the source is handed to the preload cache.
        data?.videoSource?.getVideoUrlInfo()?.firstOrNull()?.let {
            VideoPreloadCache.getInstance().preload(it, null)
        }
    }

    fun computeMaxWidth(data: Review) {
        // E.g. a short side of 1080 px at density 3 gives 1080 - 222 - 45 = 813 for a top-level
        // review, and 1080 - 315 - 45 = 720 for a sub-review, which sits further indented.
        maxWidth = CommonUIUtils.shortSide - ResourceUtils.dp(if (data.isSubReview) 105 else 74) - ResourceUtils.dp(15)
    }

    fun animateToMaxWidth() {
        computeMaxWidth(data)
        // When already at full width nothing runs, so repeated play clicks neither re-animate nor
        // post another scroll event.
        if (maxWidth != binding.videoPlayer.layoutParams.width) {
            binding.videoPlayer.setPlayButtonSize(ResourceUtils.dp(50))
            val anim = ValueAnimator.ofInt(binding.videoPlayer.layoutParams.width, maxWidth)
            anim.duration = 200
            binding.videoPlayer.binding.surfaceContainer.setOffsets(0, 0)
            // Each frame writes the new width and lays out the surface container again, skipped
            // when the view already has that width.
            anim.addUpdateListener { animation ->
                val width = animation.animatedValue as? Int
                if (width != null) {
                    if (binding.videoPlayer.width != width) {
                        binding.videoPlayer.layoutParams.width = width
                        binding.videoPlayer.binding.surfaceContainer.requestLayout()
                    }
                }
            }
            anim.start()
            val position = IntArray(2)
            binding.videoPlayer.getLocationOnScreen(position)
            binding.root.getLocationOnScreen(position)
            val screenHeight = CommonUIUtils.longSide
            // Both kinds of review use a third of the screen height as the target line.
            val ratio: Int = if (data.isSubReview) {
                3
            } else {
                3
            }
            val relHeight = screenHeight / ratio
            if (screenHeight > 0) {
                // When the row's top lies below that line, a 101 event asks for an upward scroll;
                // e.g. a long side of 2400 gives 800, and a row at y = 1100 gives an offset of
                // 300.
                if (relHeight < position[1]) {
                    EventBus.getDefault().post(ReviewTrackData(101, position(), data).also {
                        //应该滚动的距离 - 现在item已经到达的距离 = 还有多远的距离 距离要往上
                        it.offset = position[1] - relHeight
                    })
                } else {
                    ResourceUtils.dp(50)
                }
            }
            DebugLogUtil.e(this.tag, "final distance >>>    " + position[0] + "     " + (screenHeight - position[1]))
        }
    }

    override fun onPlayButtonClick(root: PlayerLayoutBinding, post: Image): Boolean {
        if (post.isVideo) {
            // The trigger event is posted before the expansion starts; the method returns false in
            // both the video and non-video case.
            EventBus.getDefault().post(PlayTriggerEvent(position(), itemView))
            animateToMaxWidth()
        }
        return false
    }

    override fun onSurfaceClick(root: PlayerLayoutBinding, post: Image): Boolean {
        // A surface click counts as consumed only for video.
        return post.isVideo
    }
}
