package com.garnenix.us.maga.ui.maga.post

import com.garnenix.us.maga.api.entity.CommentStatData
import unnamed.ExposureTracker2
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

    override fun onPause() {
        super.onPause()
        exposureTracker.flushExposure(this)
    }
}
