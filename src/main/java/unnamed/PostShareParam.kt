/*
 * Holds the ids of a post to share and derives what sharing needs from them. postType gives "text"
 * or "media" from textPost, and text copying is offered only for text posts. taskKey returns
 * mediaId, the same value as downloadKey.
 */
package unnamed

/**
 * A post to share: the post (pid), its topic, its author and the media shown, with imageIndex the
 * media's place among the post's media; textPost marks a post without media.
 */
abstract class PostShareParam(
    val pid: Long,
    val tid: Long,
    val postMid: Long,
    val mediaId: Long,
    val imageIndex: Int = 0,
    val textPost: Boolean = false
) : ShareParam("post") {

    fun postId(): Long = pid

    fun postType(): String = if (textPost) "text" else "media"

    /**
     * Downloads of the post's media are tracked by the media id.
     */
    fun downloadKey(): Long = mediaId

    override fun taskKey(): Long = downloadKey()

    fun canCopyText(): Boolean = textPost
}
