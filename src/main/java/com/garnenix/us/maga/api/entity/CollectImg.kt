/*
 * Models one collected image read by Gson, where JSON key img fills url and key url fills
 * originUrl, plus two view flags and a chooser for which address to show.
 */
package com.garnenix.us.maga.api.entity

import com.google.gson.annotations.SerializedName

class CollectImg(
        @SerializedName("img_id")
        var imgId: Long = 0L,
        @SerializedName("img")
        var url: String? = null,
        @SerializedName("url")
        var originUrl: String? = null,
        @SerializedName("fmt")
        var fmt: String? = null,
        @SerializedName("path")
        var path: String? = null,
        @SerializedName("status")
        var status: Int = 0,
        @SerializedName("resource")
        var resource: Int? = -1,
) {
    var showDeleteBg : Boolean = false
    var urlError : Boolean = true

    companion object {
        val CollectSuccess = 0
        // 不知道成功不成功
        val CollectLoading = 1
        val CollectFail = 2
    }

    // 优先使用 url，为空或空白时回退到 originUrl
    fun getImageURL() : String? {
        // isNullOrBlank alone decides here: a url of only spaces with originUrl "a.jpg" returns
        // "a.jpg", and both blank gives null.
        return (if (url != null && url!!.isNotEmpty() && !url.isNullOrBlank()) {
            url
        } else if (originUrl != null && originUrl!!.isNotEmpty() && !originUrl.isNullOrBlank()) {
            originUrl
        } else {
            null
        })
    }

}
