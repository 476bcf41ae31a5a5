/*
 * Gson model of a post_list array; @Keep stops shrinking from removing or renaming it.
 */
package com.garnenix.us.maga.ui.member.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.garnenix.us.maga.api.entity.Post

@Keep
data class PostListByPids(
    @SerializedName("post_list")
    var list: List<Post>? = null
)
