/*
 * Pages older messages for a session from the server, from the view model's stored max id up to
 * just before the given message, reports them with 4 after in-place formatting, saves them locally
 * and tells hasMore whether the page was non-empty. A zero session id or a null response returns
 * without any callback, and throwables go to listener.onFailed.
 */
package com.garnenix.us.maga.ui.message.model

import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.ui.message.entity.ChatMessage
import org.json.JSONObject
import unnamed.MessageDbHelper
import unnamed.MessageItem

/**
 * 从接口加载更多聊天记录
 */
suspend fun loadServiceMore(
    session: MessageItem,
    chat: ChatMessage,
    model: ChatViewModel,
    listener: MessageViewModel.MessageListener<Any>,
    hasMore: suspend (Boolean) -> Unit
) {
    try {
        if (0L == session.sessionId) return
        val maxMsgId = chat.msgId - 1
        val minMsgId: Long = model.getMaxMsgId().takeIf { 0L != it } ?: 0L
        // If the stored bound lies above the end, the range restarts at 0: stored 90 with chat
        // msgId 51 gives end 50 and begin 0.
        val l = if (minMsgId > maxMsgId) 0L else minMsgId
        val params = JSONObject()
            .apply {
                put("session_id", chat.sessionId)
                put("session_type", chat.sessionType)
                put("fromuser", session.targetId)
                put("frommid", session.targetId)
                put("id_begin", l)
                put("id_end", maxMsgId)
                put("limit", getPageSize(model))
                put("me", MemberProfileManager.getUserId())
            }
        getMessagesCache(model).remove(getLogTag(model))
        val formatMessages = mutableListOf<ChatMessage>()

        val next = getMessageRepository(model).fetchMessages(params) ?: return
        // An OVER status resets the stored bound to 0, so later pages begin at 0.
        if (next.status == "OVER") {
            model.setMaxMsgId(0L)
        }
        getMessagesCache(model)[getLogTag(model)] = next
        val filter = next.messages?.filter {
            it.targetMember = session.session.other
            true
        }
        if (filter != null) {
            formatMessages.addAll(filter)
            listener.onMsgSuccess(
                model.formatMessagesInPlace(formatMessages.toMutableList()), 4
            )
            MessageDbHelper.saveMessages(
                formatMessages,
                session.targetId,
                MemberProfileManager.getUserId()
            )
        }
        hasMore.invoke(next.messages?.isNotEmpty() == true)
    } catch (ignore: Throwable) {
        listener.onFailed(ignore)
    }
}
