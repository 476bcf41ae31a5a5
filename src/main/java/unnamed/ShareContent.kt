package unnamed

data class ShareContent(
    @lq7("title") val title: String? = null,
    @lq7("desc") val content: String? = null,
    @lq7("icon") val image_url: String? = null,
    @lq7("share_url") val share_url: String? = null,
    @lq7("share_type") private val share_type: String? = null,
    @lq7("share_path") private val share_path: String? = null,
    @lq7("video_url") private val video_url: String? = null,
    @lq7("fmt") private val fmt: String? = null,
) {

    /**
     * Not a constructor property, so equals, hashCode and copy ignore it.
     */
    var key: String? = null

    /**
     * Alias of share_url.
     */
    val link: String?
        get() = share_url

}
