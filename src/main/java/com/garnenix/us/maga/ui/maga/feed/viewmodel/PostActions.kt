/*
 * Declares the actions a feed post can trigger: opening the detail page, sharing, voting, liking,
 * hiding, disliking, refreshing and requiring login. Most results come back through optional
 * callbacks or GodReviewCallback. Only resetRecommendPost has a body. Default parameter values
 * declared here apply to every implementation, because Kotlin does not let overriding functions
 * redeclare them.
 */
package com.garnenix.us.maga.ui.maga.feed.viewmodel

import android.content.Context
import android.view.View
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.entity.VoteItem
import com.garnenix.us.maga.api.entity.VoteResultJson
import com.garnenix.us.maga.api.entity.maga.review.LikeData
import unnamed.GodReviewCallback

interface PostActions {

    /**
     * Implementations that do not override this get a no-op.
     */
    fun resetRecommendPost() {}

    fun enterPostDetailPageByGodReview(section: String? = null, call: GodReviewCallback? = null)

    fun showSharePopup(context: Context, target: View, post: Post, from: String?)

    /**
     * 投票
     */
    fun votePost(postId: Long, voteItem: VoteItem, call: (VoteResultJson) -> Unit)

    fun notLikePost(postId: Long, call: (() -> Unit)?)

    /**
     * Both callbacks are nullable, so callers may pass null for either one.
     */
    fun requireLogin(from: String?, start: (() -> Unit)?, finish: ((Boolean) -> Unit)?)

    /**
     * 打开更多面板
     */
    fun openPostOptions(context: Context, post: Post)

    fun hidePost(post: Post)

    /**
     * 点击感兴趣/取消感兴趣
     */
    fun toggleLike(from: String?, start: (() -> Unit)?, finish: ((Boolean, LikeData?) -> Unit)?)

    /**
     * Callers can omit every argument, which gives null, false and null.
     */
    fun enterPostDetailPage(section: String? = null, isFromComment: Boolean = false, call: GodReviewCallback? = null)

    /**
     * 不兴趣
     */
    fun disgustPost(
            reasons: Array<Int>? = null,
            editedReason: String? = null,
            disgustType: DisgustPostType,
            result: () -> Unit = {})

    /**
     * refresh the recommended posts
     */
    fun refreshFeed(call: GodReviewCallback? = null)
}
