/*
 * Holds a reply's ids, show-or-hide flag and name, plus an unread count that starts at zero.
 */
package unnamed

class ReplyData(
    val pid: Long,
    val showOrHide: Int,
    val targetId: Long?,
    val replyName: String?,
) {
    var unreadCount: Int = 0
}
