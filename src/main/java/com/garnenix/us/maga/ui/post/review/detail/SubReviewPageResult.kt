/*
 * A page of sub-reviews read through Gson, carrying the root review and its post along with the
 * paged data.
 */
package com.garnenix.us.maga.ui.post.review.detail

import cn.melbezo.frodo.api.model.PageResult
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.entity.Review
import com.google.gson.annotations.SerializedName

class SubReviewPageResult<E : Any?>(_root: Review? = null) : PageResult<E>() {
    /**
     * Filled from the "rev_root" field when parsed; otherwise it holds the review passed to the
     * constructor.
     */
    @SerializedName("rev_root")
    var root: Review? = _root

    /**
     * The post the reviews belong to.
     */
    @SerializedName("post")
    var post: Post? = null
}
