package unnamed

import com.garnenix.us.maga.ui.message.entity.MessageSession

/**
 * One stored chat session (table MsgSession) of the signed-in owner with one other member. id is
 * MessageSession.getMsgPrimaryKey(owner, targetId); session holds the last message and the other
 * member as the server sent them.
 */
class MessageItem(
    var id: String,
    var owner: Long,
    var targetId: Long,
    var sessionType: Int,
    var sessionId: Long,
    var msgId: Long,
    var localId: Long,
    var time: Long,
    @get:JvmName("getIsOfficial")
    var isOfficial: Int,
    var unreadCnt: Int,
    var session: MessageSession
)
