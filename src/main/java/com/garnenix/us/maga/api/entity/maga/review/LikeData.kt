/*
 * Like state of a post or review. Gson fills the first four fields from their JSON keys, while the
 * rest carry no SerializedName and so map by field name. toString renders the object as JSON and
 * throws if JsonUtil returns null.
 */
package com.garnenix.us.maga.api.entity.maga.review

import com.google.gson.annotations.SerializedName
import com.garnenix.us.maga.api.entity.NotifyOpenPop
import unnamed.JsonUtil

class LikeData(
        @SerializedName("liked")
        var liked: Int? = null,
        @SerializedName("liken")
        var liken : Int? = null,
        @SerializedName("login_pop")
        var likeMustLogin: Boolean = false,
        @SerializedName("push_pop")
        var notifyOpenPop: NotifyOpenPop? = null,
        var from: Int? = null,
        var postPid: Long? = null,
        var rid: Long? = null,
        //点赞总数量
        var upCount: Long? = 0L,
        //点赞数量
        var likeCount: Long? = 0L,
        //点踩数量
        var disLikeCount: Long? = 0L) {

    override fun toString(): String {
        return JsonUtil.toJson(this)!!
    }
}
