package unnamed

/**
 * What the share sheet shares: the post (id), its topic, its author (mid) and the media shown,
 * with index the media's place among the post's media; textPost marks a post without media.
 */
abstract class ShareData(
    val id: Long,
    val topicId: Long,
    val mid: Long,
    val mediaId: Long,
    val index: Int = 0,
    val textPost: Boolean = false
) {
    /**
     * Whether the share sheet offers to save the media.
     */
    abstract fun canDownload(): Boolean
}
