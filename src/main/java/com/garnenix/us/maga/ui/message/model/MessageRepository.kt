/*
 * Local data comes from three places: messageService, the second DAO of AppDatabase (always called
 * inside withContext(Dispatchers.IO)), and MessageDbHelper. Remote calls go through one lazily
 * built ChatService, mostly wrapped in apiCall or safeApiCall from BaseRepository. The companion
 * holds state shared by every instance: the GlobalScope launcher, a reassignable messageService
 * and the ChatService. saveLocalChat, sendUpdateChat and the companion insert helpers launch
 * coroutines and return at once. Their writes may therefore still be running when the call
 * returns, and results come back only through callbacks or an EventBus post.
 */
package com.garnenix.us.maga.ui.message.model

import cn.melbezo.frodo.api.repository.BaseRepository
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.api.HttpEngine
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.storage.AppDatabase
import com.garnenix.us.maga.storage.service.MessageService
import com.garnenix.us.maga.storage.sqlite.MessageLike
import com.garnenix.us.maga.ui.message.entity.ChatMessage
import com.garnenix.us.maga.ui.message.entity.ListSession
import com.garnenix.us.maga.ui.message.entity.Messages
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.FollowMessageData
import unnamed.MessageBundle
import unnamed.MessageDbHelper
import unnamed.MessageItem
import unnamed.ListChange

/**
 * Reads and writes chat, review, follow and like messages for the signed-in user, combining local
 * storage with the chat HTTP service. Most queries are scoped by MemberProfileManager.getUserId() read
 * at call time, so a user switch changes which rows later calls see.
 */
class MessageRepository : BaseRepository() {


    /**
     * Reads the user id at call time and passes it to queryMaxChatSession, so the result covers
     * only the current user's sessions.
     */
    suspend fun getMaxMsgId(): Long {
        val userId: Long = MemberProfileManager.getUserId();
        return messageService.queryMaxChatSession(userId)
    }

    /**
     * The service takes the other party's id first and the own user id second; keep this order
     * when editing. The result is null when the service finds no matching session.
     */
    suspend fun findSession(otherId: Long): MessageItem? {
        val userId: Long = MemberProfileManager.getUserId();
        return messageService.getTargetSession(otherId, userId)
    }

    /**
     * Only removes the session through messageService; deleteSessionDB also clears it through
     * MessageDbHelper.
     */
    suspend fun removeSessionLocal(session: MessageItem) {
        messageService.deleteSession(session)
    }

    /**
     * Unlike the other session queries, no user id is passed here, so this method applies no
     * per-user filter.
     */
    suspend fun loadSessions(): MutableList<MessageItem> {
        return messageService.queryAllSessions();
    }

    /**
     * isDescending defaults to false, and maxTs is handed to the service as the bound for this
     * page.
     */
    suspend fun loadSessionsPage(maxTs: Long, isDescending: Boolean = false): MutableList<MessageItem> {
        val userId: Long = MemberProfileManager.getUserId();
        return messageService.queryChatSessions(maxTs, userId, isDescending)
    }


    /**
     * Builds a request with a fixed limit of 20 and both mask flags set to 1, starting from
     * msgbegin. The chatService call is not wrapped in apiCall, so any failure reaches the caller
     * directly.
     */
    suspend fun fetchSessions2(msgbegin: Long): ListSession {
        val userId: Long = MemberProfileManager.getUserId();
        val jsonObject = JSONObject();
        jsonObject.put("msgid_begin", msgbegin);
        jsonObject.put("mask", 1)
        jsonObject.put("anonymous_mask", 1)
        jsonObject.put("limit", 20)
        return chatService.fetchSessions(jsonObject);
    }

    /**
     * Runs the count on the IO dispatcher and returns the DAO's value unchanged.
     */
    suspend fun getReviewUnreadCount(): Long {
        return withContext(Dispatchers.IO) {
            return@withContext AppDatabase.getInstance().getSecondDao()
                .countUnreadReviews(MemberProfileManager.getUserId())
        };
    }


    /**
     * curId is the cursor passed to getReviewsBefore; each call returns one batch for the current
     * user.
     */
    suspend fun message(curId: Long): MutableList<MessageBundle> {
        return withContext(Dispatchers.IO) {
            return@withContext AppDatabase.getInstance().getSecondDao()
                .getReviewsBefore(MemberProfileManager.getUserId(), curId);
        }
    };


    /**
     * Writes the given review row back through the DAO on the IO dispatcher.
     */
    suspend fun updateReviewState(review: MessageBundle) {
        withContext(Dispatchers.IO) {
            AppDatabase.getInstance().getSecondDao().updateReview(review)
        }
    }

    suspend fun followUnreadCount(): Long {
        return withContext(Dispatchers.IO) {
            return@withContext AppDatabase.getInstance().getSecondDao()
                .countUnreadFollows(MemberProfileManager.getUserId())
        };
    }

    /**
     * curIndex works as the cursor for getFollowsBefore, in the same way curId does for reviews.
     */
    suspend fun follow(curIndex: Long): MutableList<FollowMessageData> {
        return withContext(Dispatchers.IO) {
            return@withContext AppDatabase.getInstance().getSecondDao()
                .getFollowsBefore(MemberProfileManager.getUserId(), curIndex);
        }
    };


    /**
     * The id is an Int here, while the list cursors are Long; callers holding a Long must narrow
     * it.
     */
    suspend fun updateReadState(previousReadMsgId: Int) {
        withContext(Dispatchers.IO) {
            AppDatabase.getInstance().getSecondDao()
                .updateReviewReadState(MemberProfileManager.getUserId(), previousReadMsgId)
        }
    }

    suspend fun updateFollowMessage(data: FollowMessageData) {
        withContext(Dispatchers.IO) {
            AppDatabase.getInstance().getSecondDao().updateFollow(data)
        }
    }

    /**
     * Same read-marking call as updateReadState, but for follow rows.
     */
    suspend fun updateFollowReadState(previousReadMsgId: Int) {
        withContext(Dispatchers.IO) {
            AppDatabase.getInstance().getSecondDao().updateFollowReadState(
                MemberProfileManager.getUserId(),
                previousReadMsgId
            )
        }
    }

    suspend fun likeUnreadCount(): Long {
        return withContext(Dispatchers.IO) {
            return@withContext AppDatabase.getInstance().getSecondDao()
                .countUnreadLikes(MemberProfileManager.getUserId())
        };
    }

    /**
     * currentTsMsgId is passed as the cursor for getLikesBefore.
     */
    suspend fun like(currentTsMsgId: Long): MutableList<MessageLike> {
        return withContext(Dispatchers.IO) {
            return@withContext AppDatabase.getInstance().getSecondDao()
                .getLikesBefore(MemberProfileManager.getUserId(), currentTsMsgId);
        }
    };

    /**
     * msgid may be null and is forwarded to getLike as is. The result is a list, not a single row.
     */
    suspend fun loadMsgById(msgid: String?): MutableList<MessageLike> {
        return withContext(Dispatchers.IO) {
            return@withContext AppDatabase.getInstance().getSecondDao()
                .getLike(MemberProfileManager.getUserId(), msgid)
        }
    }

    suspend fun updateLikeReadState(previousReadMsgId: Int) {
        withContext(Dispatchers.IO) {
            AppDatabase.getInstance().getSecondDao().updateLikeReadState(
                MemberProfileManager.getUserId(),
                previousReadMsgId
            )
        }
    }

    /**
     * Writes the like row back on the IO dispatcher.
     */
    suspend fun updateLikeRecord(item: MessageLike) {
        withContext(Dispatchers.IO) {
            AppDatabase.getInstance().getSecondDao().updateLike(item)
        }
    }

    /// chat  module
    suspend fun getUnreadCount(): Int {
        // Counts unread chat messages through messageService, not through the DAO used for
        // reviews, follows and likes.
        val userId: Long = MemberProfileManager.getUserId();
        return messageService.getUnreadMsgCount(userId)
    }


    /**
     * Persists the session through commitDeleteSession, the same call saveLocalChat makes after
     * storing a message.
     */
    suspend fun updateSession(session: MessageItem) {
        messageService.commitDeleteSession(session)
    }

    /**
     * Batch form of updateSession over the whole list.
     */
    suspend fun saveSessions(mutableList: List<MessageItem>) {
        messageService.commitDeleteSessions(mutableList)
    }

    suspend fun chatSay(jsonObject: JSONObject): JSONObject {
        // apiCall passes the body through to chatService and returns its result.
        return apiCall { chatService.chatSay(jsonObject) }
    }


    /// 网络
    suspend fun markMessagesRead(sessionId: Long, type: Int, maxId: Long): JSONObject? {
        // maxId is sent under the key msgid, together with the session id and session type, so the
        // server knows up to which message to mark as read.
        return apiCall{
            val paramsMap = org.json.JSONObject()
            paramsMap.put("session_id",sessionId)
            paramsMap.put("session_type",type)
            paramsMap.put("msgid",maxId)
            chatService.readMessages(paramsMap)
        }
    }

    suspend fun clearSession(jsonObject: JSONObject){
        // The result of safeApiCall is discarded, so callers get no signal about the outcome.
        safeApiCall {
            chatService.hideMessages(jsonObject)
        }
    }


    /**
     * The request carries only user_id; the Member returned by the service is passed through
     * apiCall.
     */
    suspend fun reloadUserProfile(otherId: Long): Member {
        return apiCall {
            val paramsMap = JSONObject()
            paramsMap.put("user_id", otherId)
            chatService.reloadUserProfile(paramsMap)
        }
    }

    suspend fun deleteMessage(jsonObject: JSONObject) {
        safeApiCall {
            chatService.hideMessage(jsonObject)
        }
    }


    /**
     * Like deleteMessage and clearSession, this calls the server only; local rows are left
     * untouched.
     */
    suspend fun deleteSession(jsonObject: JSONObject){
        safeApiCall {
            chatService.hideSession(jsonObject)
        }
    }

    /**
     * Accepts any object and hands it to the DAO's saveGeneric on the IO dispatcher.
     */
    suspend fun deleteLocalMessage(item: Any) {
        withContext(Dispatchers.IO) {
            AppDatabase.getInstance().getSecondDao().saveGeneric(item)
        }
    }

    /**
     * No dispatcher switch happens here, unlike the DAO-backed methods above.
     */
    suspend fun clearFollowMessages(relationId: Long) {
        MessageDbHelper.clearFollowMessages(MemberProfileManager.getUserId(), relationId)
    }

    /**
     * Deletes through messageService first, then through MessageDbHelper, so both stores drop the
     * session.
     */
    suspend fun deleteSessionDB(session: MessageItem) {
        messageService.deleteSession(session)
        MessageDbHelper.removeLocalSession(session)
    }

    suspend fun loadSession(messageAccessor: MessageItem): MutableList<ChatMessage> {
        return withContext(Dispatchers.IO) {
            val userId: Long = MemberProfileManager.getUserId();
            // Looks up messages by the session's id field, while the save paths below use
            // sessionId.
            return@withContext MessageDbHelper.queryLocalMessages(messageAccessor.id)
        }
    }

    suspend fun loadMore(
        item: MessageItem,
        chatMessage: ChatMessage
    ): MutableList<ChatMessage> {
        return withContext(Dispatchers.IO) {
            val userId: Long = MemberProfileManager.getUserId();
            // Gives the helper both the session and an existing message to page from.
            return@withContext MessageDbHelper.queryLocalMessagesMore(item, chatMessage)
        }
    }

    suspend fun fetchMessageMaxMgs(session: MessageItem): Long {
        return withContext(Dispatchers.IO) {
            val userId: Long = MemberProfileManager.getUserId();
            // Queries the highest stored message id for this session on the IO dispatcher.
            return@withContext MessageDbHelper.queryMaxMsgId(session)
        }
    }

    suspend fun fetchMessages(body: JSONObject): Messages? {
        return apiCall {
            val userId: Long = MemberProfileManager.getUserId();
            // The body is forwarded unchanged to fetchMessages.
            chatService.fetchMessages(body)
        }
    }

    suspend fun saveLocalChat(chatSeession: MessageItem, message: ChatMessage, localId: Long) {

        // Launched on GlobalScope, so this method returns before the message is saved. The session
        // commit runs afterwards in the same coroutine, so it always follows the save.
        dispatcher.launch {
            MessageDbHelper.saveLocalChatMessage(
                message,
                chatSeession.sessionId,
                MemberProfileManager.getUserId(),
                if (localId == 0L) message.localId else localId
            );
            messageService.commitDeleteSession(chatSeession);
        }

    }


    suspend fun sendUpdateChat(msgId: Long, chatSeession: MessageItem, message: ChatMessage, localId: Long
    ) {
        // Fire-and-forget like saveLocalChat, with the same localId fallback. msgId is passed
        // alongside it to the helper.
        dispatcher.launch {
            MessageDbHelper.sendUpdateChatMessage(
                msgId,
                message,
                chatSeession.sessionId,
                MemberProfileManager.getUserId(),
                if (localId == 0L) message.localId else localId
            );
        }
    }


    companion object {
        /**
         * GlobalScope coroutines are bound to no lifecycle, so they keep running after the calling
         * screen is gone. Without an explicit dispatcher they run on Dispatchers.Default.
         */
        val dispatcher = GlobalScope

        /**
         * A var shared by all instances; reassigning it changes the service used by every
         * repository.
         */
        var messageService = MessageService()

        /**
         * Kotlin's default lazy is synchronized, so the service is built once, on first access.
         */
        val chatService: ChatService by lazy {
            createChatService()
        }

        private fun createChatService(): ChatService {
            return createService(ChatService::class.java)
        }

        private fun <S> createService(serviceClass: Class<S>): S {
            return HttpEngine.create(serviceClass)
        }


        fun insertMessage(review: MessageBundle){
            // Launched without waiting, so a read right after this call may not see the new review
            // yet.
            dispatcher.launch { AppDatabase.getInstance().getSecondDao().insertReview(review) }
        }

        fun insertLike(like: MessageLike, member: Member, result: suspend (Long) -> Unit){

            // Runs on IO. The count is taken after updateLikeWithMember in the same coroutine, so
            // it includes this like. result is invoked on an IO thread, so callers must switch
            // threads before touching the UI.
            dispatcher.launch(Dispatchers.IO) {
                val messageDao = AppDatabase.getInstance().getSecondDao()
                messageDao.updateLikeWithMember(like, member)
                val likeUnreadCount = messageDao.countUnreadLikes(MemberProfileManager.getUserId())
                result(likeUnreadCount)
            }
        }


        fun insertChat(message: ChatMessage){
            dispatcher.launch {
                // The session is updated before the message is inserted, and the value returned by
                // updateSession is what the event carries.
                val updated = messageService.updateSession(message)
                MessageDbHelper.insertChatMessage(
                    message,
                    message.fromUser,
                    MemberProfileManager.getUserId()
                )
                // Posted only after both writes, so subscribers read stored data.
                EventBus.getDefault().post(ListChange(16, -1, updated))
            }
        }

        fun insertFollow(follow: FollowMessageData, result: suspend (Long) -> Unit){
            // Uses GlobalScope's default dispatcher rather than IO as insertLike does. The
            // callback runs there with the unread count taken after the insert.
            dispatcher.launch {
                val messageDao = AppDatabase.getInstance().getSecondDao()
                messageDao.insertFollow(follow)
                val followUnreadCount =
                    messageDao.countUnreadFollows(MemberProfileManager.getUserId())
                result(followUnreadCount)
            }
        }
    }
}
