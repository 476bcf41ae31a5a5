package com.garnenix.us.maga.ui.maga.post

import com.garnenix.us.maga.api.entity.CommentStatData
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ExposureTracker2
import unnamed.ReplyData
import unnamed.VideoProviderFactory

/**
 * The post detail screen that the app opens for a post, with the exposure of its comments
 * reported: every comment that comes into view is queued once and sent when the screen pauses.
 */
class PostSlideDetailActivity : PostDetailActivity() {

    private val exposureTracker = ExposureTracker2()

    fun dispatchCommentStat(data: CommentStatData) {
        exposureTracker.addReview(data)
    }

    /**
     * The page's video stops while the list under it changes (sub reviews are expanded).
     */
    fun pauseCurrentFragment() {
        VideoProviderFactory.getProvider().pause()
    }

    /**
     * A review's reply button (showOrHide 1) aims the input at that review of this post; the
     * input's own close posts 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReplyData(data: ReplyData) {
        if (data.showOrHide == 1 && data.pid == intentPost?.id) {
            updateTarget(data.targetId ?: 0L, data.replyName)
        }
    }

    override fun onPause() {
        super.onPause()
        exposureTracker.flushExposure(this)
    }
}
