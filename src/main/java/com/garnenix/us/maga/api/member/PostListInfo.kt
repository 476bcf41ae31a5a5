/*
 * Gson model for one page of a member's posts, as embedded in MemberResult's "postlist".
 */
package com.garnenix.us.maga.api.member

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.garnenix.us.maga.api.entity.Post

data class PostListInfo(
        @SerializedName("total")
        var total: Long = 0,

        @SerializedName("more")
        var more: Int = 0,

        @SerializedName("list")
        var postList: List<Post>? = null,

        @SerializedName("t")
        var time: Long = 0,

        @Expose(serialize = false, deserialize = false)
        var next: String? = null
)
