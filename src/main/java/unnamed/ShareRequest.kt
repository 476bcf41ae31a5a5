/*
 * Exposes the web share's fields under its own accessor names, with key returning the text;
 * download is never offered.
 */
package unnamed

/**
 * A share that a web page asks for: its text, its image and the page it links to. It carries its
 * own content, so the server is not asked for one.
 */
class ShareRequest(
    private val content: String?,
    private val imgUrl: String?,
    private val targetUrl: String?
) : ShareParam("web") {

    override fun canDownload(): Boolean = false

    fun url(): String? = targetUrl

    fun image(): String? = imgUrl

    fun key(): String? = content
}
