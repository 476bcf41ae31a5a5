package com.garnenix.us.maga.storage.service

import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.storage.AppDatabase
import com.garnenix.us.maga.ui.message.entity.ChatMessage
import com.garnenix.us.maga.ui.message.entity.MessageSession
import kotlinx.coroutines.withContext
import unnamed.MessageItem

/**
 * The stored chat sessions (MsgSession) of the signed-in user. Every call runs on the message
 * thread of AppDatabase.
 */
class MessageService {

    private val dao get() = AppDatabase.getInstance().getSecondDao()

    suspend fun queryMaxChatSession(userId: Long): Long = withContext(AppDatabase.getMessageDispatcher()) {
        dao.getMaxMsgId(userId)
    }

    suspend fun getTargetSession(otherId: Long, userId: Long): MessageItem? = withContext(AppDatabase.getMessageDispatcher()) {
        dao.getSessionByTarget(otherId, userId)
    }

    suspend fun deleteSession(session: MessageItem) {
        withContext(AppDatabase.getMessageDispatcher()) {
            dao.deleteSessionById(session.id)
        }
    }

    suspend fun queryAllSessions(): MutableList<MessageItem> = withContext(AppDatabase.getMessageDispatcher()) {
        dao.getAllSessions(MemberProfileManager.getUserId()).toMutableList()
    }

    /**
     * The newest page of sessions when maxTs is 0, else the page of sessions older than maxTs;
     * newest first.
     */
    suspend fun queryChatSessions(maxTs: Long, userId: Long, isDescending: Boolean): MutableList<MessageItem> =
        withContext(AppDatabase.getMessageDispatcher()) {
            if (maxTs <= 0L) {
                dao.getRecentSessions(userId).toMutableList()
            } else {
                dao.getSessionsBefore(userId, maxTs).toMutableList()
            }
        }

    suspend fun getUnreadMsgCount(userId: Long): Int = withContext(AppDatabase.getMessageDispatcher()) {
        dao.getUnreadSessionCount(userId)
    }

    /**
     * Writes the session, replacing the stored row with the same id.
     */
    suspend fun commitDeleteSession(session: MessageItem) {
        withContext(AppDatabase.getMessageDispatcher()) {
            dao.upsertSession(session)
        }
    }

    suspend fun commitDeleteSessions(sessions: List<MessageItem>) {
        withContext(AppDatabase.getMessageDispatcher()) {
            sessions.forEach { dao.upsertSession(it) }
        }
    }

    suspend fun updateUnread(count: Int, id: String) {
        withContext(AppDatabase.getMessageDispatcher()) {
            AppDatabase.getInstance().openHelper.writableDatabase
                .execSQL("UPDATE MsgSession SET unread_cnt=? WHERE id=?", arrayOf<Any>(count, id))
        }
    }

    /**
     * A chat message arrived for the signed-in user: its session (made when missing) takes it as
     * the last message and counts one more unread. Returns the stored session.
     */
    suspend fun updateSession(message: ChatMessage): MessageItem = withContext(AppDatabase.getMessageDispatcher()) {
        val owner = MemberProfileManager.getUserId()
        val session = dao.getSessionByTarget(message.fromUser, owner)?.apply {
            this.session.message = message
            if (message.targetMember != null) {
                this.session.other = message.targetMember
            }
            this.session.unread += 1
            unreadCnt += 1
            sessionId = message.sessionId
            msgId = message.msgId
            time = message.time
        } ?: MessageItem(
            MessageSession.getMsgPrimaryKey(owner, message.fromUser),
            owner,
            message.fromUser,
            message.sessionType,
            message.sessionId,
            message.msgId,
            message.localId,
            message.time,
            message.targetMember?.isOfficial ?: 0,
            1,
            MessageSession(
                message.sessionId,
                message.sessionType,
                1,
                true,
                message.targetMember,
                message.fromUser,
                message
            )
        )
        dao.upsertSession(session)
        session
    }
}
