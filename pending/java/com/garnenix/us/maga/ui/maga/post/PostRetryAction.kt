package com.garnenix.us.maga.ui.maga.post

import com.garnenix.us.maga.ui.maga.feed.viewmodel.PostActionImp

import unnamed.RequestCall

/**
 * Retry handler for post actions that reloads the whole post instead of the feed request.
 */
internal class PostRetryAction(private val activity: PostDetailActivity) : PostActionImp(activity) {
    /**
     * The call argument is ignored; the retry always goes through refreshPost.
     */
    override fun refreshFeed(call: RequestCall?) {
        activity.refreshPost()
    }
}
