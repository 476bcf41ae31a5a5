package unnamed

/**
 * Posted when the user chose an action on a chat session: [type] 2 deletes it, 1 removes it from
 * the list.
 */
class SessionOperateEvent(val type: Int, val session: MessageItem)
