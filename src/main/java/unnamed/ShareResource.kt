/*
 * isVideo reads type alone, so any other value, including the default 0, counts as not a video.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * One media file behind a shared link; type 1 is a video.
 */
class ShareResource(
    @SerializedName("url") val url: String? = null,
    @SerializedName("type") val type: Int = 0
) {
    val isVideo: Boolean
        get() = type == 1
}
