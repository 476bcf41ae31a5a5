/*
 * Holds one home feed page: image and video quality settings, an interactive flag, a push pop and
 * a tool list. The posts arrive as a raw array that list parses through PostListParser when first
 * read.
 */
package com.garnenix.us.maga.api.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.garnenix.us.maga.api.MediaConfig
import com.garnenix.us.maga.api.entity.maga.post.IPost
import org.json.JSONArray
import unnamed.PostListParser

class IndexPostList {

    //图片质量控制
    @SerializedName("img_quality_config")
    var imageQuality: MediaConfig? = null

    //视频质量控制
    @SerializedName("video_quality_config")
    var videoQuality: MediaConfig? = null

    @SerializedName("list")
    private var listArray: JSONArray? = null

    @SerializedName("interactive") //是否可交互
    var isInteractive = false

    //首次访问时从listArray解析
    @Expose(serialize = false, deserialize = false)
    var list: List<IPost>? = null
        get() {
            // Only a non-empty cache is returned, so an empty parse result is parsed again on
            // every read.
            if (field != null && !field!!.isEmpty()) return field
            val listArray = this.listArray
            if (listArray != null) {
                field = PostListParser.parsePosts(listArray)
                return field
            }
            return null
        }

    @SerializedName("push_pop")
    var notifyPop: NotifyOpenPop? = null

    @SerializedName("tool_list")
    var toolList: ArrayList<ToolItem>? = null

}
