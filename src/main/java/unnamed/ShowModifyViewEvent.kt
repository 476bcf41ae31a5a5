/*
 * from starts null and is set after construction; hint and content may be null.
 */
package unnamed

/**
 * Asks the screen named by from ("from_post_detail" or "from_comment_detail") to open the review
 * editor on review rid of post pid, filled with its current content.
 */
class ShowModifyViewEvent(
    val hint: String?,
    val content: String?,
    val pid: Long,
    val rid: Long
) {
    var from: String? = null
}
