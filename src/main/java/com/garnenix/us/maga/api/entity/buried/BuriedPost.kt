/*
 * Copies a Post's id and origin type into an object that Gson writes under the keys pid and ptype.
 */
package com.garnenix.us.maga.api.entity.buried

import com.garnenix.us.maga.api.entity.Post
import com.google.gson.annotations.SerializedName

class BuriedPost {
    @SerializedName("pid")
    var pid: Long = 0L
    @SerializedName("ptype")
    var ptype: Int = 0

    companion object {
        fun convert(post: Post): BuriedPost {
            val bp = BuriedPost()
            bp.pid = post.id
            bp.ptype = post.postOriginType
            return bp
        }
    }
}
