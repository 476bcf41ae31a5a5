package unnamed

/**
 * Posted when the unread count of one kind of notice changes: type is the Message.SubType of the
 * notices (like, follow, share), count their unread number now.
 */
class MessageEvent(val type: Int, val count: Long)
