/*
 * Holds one page of the follow feed: the raw list array, a paging offset and a more flag. Reading
 * list turns the array into posts through PostListParser and caches the result.
 */
package com.garnenix.us.maga.api.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.garnenix.us.maga.api.entity.maga.post.IPost
import org.json.JSONArray
import unnamed.PostListParser

class IndexFollowPostList {

    @SerializedName("list")
    var listArray: JSONArray? = null

    //首次访问时从listArray解析
    @Expose(serialize = false, deserialize = false)
    var list: List<IPost>? = null
        get() {
            // An empty cached result is not reused, so a parse that gave no posts runs again on
            // the next read.
            if (field != null && !field!!.isEmpty()) return field
            val listArray = this.listArray
            if (listArray != null) {
                field = PostListParser.parsePosts(listArray)
                return field
            }
            return null
        }

    @SerializedName("offset")
    var offset: String? = null

    @SerializedName("more")
    var more = 0
}
