/*
 * Fetches messages newer than a given chat message from the server for one session, drops ids the
 * IdFilter already has, reports the rest to the listener with 2 and saves them locally. A zero
 * session id or an empty server list is reported through call as EmptyResultException, and any
 * throwable is passed to call and logged.
 */
package com.garnenix.us.maga.ui.message.model

import android.util.Log
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.api.EmptyResultException
import com.garnenix.us.maga.ui.message.entity.ChatMessage
import org.json.JSONObject
import unnamed.DebugLogUtil
import unnamed.MessageDbHelper
import unnamed.MessageItem

internal suspend fun loadService(
    session: MessageItem,
    call: (Throwable) -> Unit,
    chat: ChatMessage?,
    model: ChatViewModel,
    listener: MessageViewModel.MessageListener<Any>,
    isRepeat: MessageViewModel.IdFilter,
) {
  try {
    if (0L == session.sessionId) {
      call.invoke(EmptyResultException())
      return
    }
    // Starts just after the given message: msgId 40 asks for ids 41 to Long.MAX_VALUE, and with no
    // message the range starts at 0.
    val minMsgId: Long = chat?.let { (it.msgId + 1) } ?: 0L

    val params = JSONObject()
        .apply {
          put("session_id", session.sessionId)
          put("session_type", session.sessionType)
          put("fromuser", session.targetId)
          put("frommid", session.targetId)
          put("id_begin", minMsgId)
          put("id_end", Long.MAX_VALUE)
          put("limit", getPageSize(model))
          put("me", MemberProfileManager.getUserId())
        }
    // Clears the cached response under the log tag before fetching, so a failed fetch leaves no
    // stale entry behind.
    getMessagesCache(model).remove(getLogTag(model))
    val formatMessages = mutableListOf<ChatMessage>()
    getMessageRepository(model).fetchMessages(params)?.apply {
      Log.d("\u670d\u52a1\u5668\u6d88\u606f\u5217\u8868", "loadService: $this")
      if (status == "OVER") {
        model.setMaxMsgId(0L)
      }
      getMessagesCache(model)[getLogTag(model)] = this
      val filter = messages?.filter {
        it.targetMember = session.session.other
        isRepeat.hasMessageId(it.msgId).not()
      } ?: return

      formatMessages.addAll(filter)
      session.unreadCnt = 0
      listener.onMsgSuccess(model.formatMessages(formatMessages), 2)
      MessageDbHelper.saveMessages(formatMessages, session.targetId, MemberProfileManager.getUserId())

      messages?.isEmpty()?.takeIf { it }?.let { call.invoke(EmptyResultException()) }
    }
  } catch (ignore: Throwable) {
    call.invoke(ignore)
    DebugLogUtil.e(getLogTag(model),"throwable$ignore")
  }
}
