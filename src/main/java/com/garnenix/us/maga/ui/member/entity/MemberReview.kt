/*
 * Gson model pairing a Review with its Post, each null when the JSON omits it.
 */
package com.garnenix.us.maga.ui.member.entity

import com.google.gson.annotations.SerializedName
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.entity.Review

data class MemberReview(
    @SerializedName("review")
    var review: Review? = null,

    @SerializedName("post")
    var post: Post? = null
)
