package com.garnenix.us.maga.ui.maga.post

import com.garnenix.us.maga.ui.maga.feed.viewmodel.PostActionImp

import unnamed.GodReviewCallback

/**
 * Retry handler for post actions that reloads the whole post instead of the feed request.
 */
internal class PostRetryAction(private val activity: PostDetailActivity) : PostActionImp(activity) {
    /**
     * The call argument is ignored; the retry always reloads the post detail.
     */
    override fun refreshFeed(call: GodReviewCallback?) {
        activity.onRefresh(activity.binding.refreshLayout)
    }
}
