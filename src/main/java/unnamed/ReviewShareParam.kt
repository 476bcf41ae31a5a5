/*
 * Keys its share task by mediaId, so two params with the same media map to the same task key.
 */
package unnamed

/**
 * A review (rid) of a post to share, with the media shown and its place among the review's media.
 */
abstract class ReviewShareParam(
    val rid: Long,
    val pid: Long,
    val tid: Long,
    val postMid: Long,
    val reviewMid: Long,
    val mediaId: Long,
    val imageIndex: Int = 0
) : ShareParam("review") {

    override fun taskKey(): Long = mediaId
}
