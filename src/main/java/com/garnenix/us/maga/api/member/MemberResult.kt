/*
 * Gson model of a member profile response that carries the member, tags, like and recommendation
 * counts, a first page of posts, topics, block and privacy flags, and totals. Every constructor
 * parameter has a default, so Kotlin also generates a no-arg constructor. Gson uses that
 * constructor, so keys missing from the JSON keep these defaults; for example, showReviews and
 * showLikedPosts stay 1 rather than becoming 0.
 */
package com.garnenix.us.maga.api.member

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.api.entity.Topic
import com.garnenix.us.maga.ui.member.entity.UserTagBean

data class MemberResult(
        @SerializedName(value = "member_info", alternate = ["member"])
        val member: Member? = null,

        @SerializedName("tag_list")
        val tagList: List<UserTagBean>? = null,

        @SerializedName("gotlikes")
        var likeNum: Int = 0,

        @SerializedName("gotrecs")
        var recNum: Int = 0,

        @SerializedName("postlist")
        var postListInfo: PostListInfo? = null,

        @SerializedName("topattedlist")
        var topicList: List<Topic>? = null,

        @SerializedName("block")
        var block: Int = 0,

        @SerializedName("review_self")
        var showReviews: Int = 1,

        @SerializedName("open")
        var showLikedPosts: Int = 1,

        @SerializedName("like_private")
        var likePrivacyStatus: Int = 0,

        @SerializedName("liked_num")
        var likedCount: Long = 0,

        @SerializedName("posts_num")
        var postCount: Long = 0,

        @SerializedName("reviews_num")
        var commentCount: Long = 0,

        @SerializedName("humor")
        var humorStruct: HumorStruct? = null,

        @Expose(deserialize = false, serialize = false)
        var isOtherProfile: Boolean? = null
) {
    /**
     * True only when like_private is exactly 1; 0, 2 or any other value counts as unlocked.
     */
    fun isLikePostLocked() = likePrivacyStatus == 1
}
