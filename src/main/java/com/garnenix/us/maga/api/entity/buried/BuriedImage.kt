/*
 * Holds image ids under fixed Gson JSON keys, and convert fills them from a Media.
 */
package com.garnenix.us.maga.api.entity.buried

import com.garnenix.us.maga.api.entity.Image
import com.garnenix.us.maga.api.entity.Media
import com.google.gson.annotations.SerializedName

class BuriedImage {
    @SerializedName("image_id")
    var image_id: Long = 0L

    @SerializedName("owner")
    var owner: Long = 0L

    @SerializedName("pid")
    var pid: Long = 0L

    @SerializedName("rid")
    var rid: Long = 0L

    @SerializedName("tid")
    var tid: Long = 0L

    companion object {
        fun convert(media: Media): BuriedImage {
            val bm = BuriedImage()
            bm.image_id = media.mediaId()
            // For media that is not an Image, pid, tid and rid stay 0L. convert never sets owner,
            // so it stays 0L.
            if (media is Image) {
                bm.pid = media.pid
                bm.tid = media.tid
                bm.rid = media.rid
            }
            return bm
        }
    }
}
