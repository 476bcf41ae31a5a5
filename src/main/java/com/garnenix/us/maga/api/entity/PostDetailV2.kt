/*
 * Has the same JSON shape as PostDetail, but keeps each review as a JSONObject and is not
 * Parcelable; reviews may arrive under rev_list or reviews.
 */
package com.garnenix.us.maga.api.entity

import org.json.JSONObject
import com.google.gson.annotations.SerializedName

data class PostDetailV2(
    @SerializedName("post")
    var post: Post? = null,
    @SerializedName(value = "rev_list", alternate = ["reviews"])
    var reviewList: List<JSONObject>? = null,
    @SerializedName("cursor")
    var cursor: String? = null,
    @SerializedName("next_cb")
    var nextCb: String? = null,
    @SerializedName("more")
    var more: Int = 0,
)
