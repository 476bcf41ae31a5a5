package unnamed

/**
 * The audit status chosen for a post in the audit list.
 */
class StatusEvent(val postId: Long, val status: Int)
