/*
 * Gson-mapped share payload whose JSON keys differ from its property names in places.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ShareContent(
    @SerializedName("title") val title: String? = null,
    @SerializedName("desc") val content: String? = null,
    @SerializedName("icon") val image_url: String? = null,
    @SerializedName("share_url") val share_url: String? = null,
    @SerializedName("share_type") private val share_type: String? = null,
    @SerializedName("share_path") private val share_path: String? = null,
    @SerializedName("video_url") private val video_url: String? = null,
    @SerializedName("fmt") private val fmt: String? = null,
) {

    /**
     * Declared outside the constructor, so the data class leaves it out of equals, hashCode, copy
     * and toString.
     */
    var key: String? = null

    val link: String?
        get() = share_url

    /**
     * The media that a download saves: the video when there is one, else the image.
     */
    val mediaUrl: String?
        get() = video_url ?: image_url

}
