/*
 * Immutable record of a post id, a time and two text fields.
 */
package unnamed

data class HistoryPost(
    val pid: Long,
    val time: Long,
    val content: String,
    val extra: String
)
