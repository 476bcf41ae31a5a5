/*
 * Deletes one chat message on the server, then removes its local copy and calls onSuccess; any
 * exception is only logged.
 */
package com.garnenix.us.maga.ui.message.model

import com.garnenix.us.maga.ui.message.entity.ChatMessage
import com.garnenix.us.maga.ui.message.entity.SessionData
import org.json.JSONObject
import unnamed.DebugLogUtil
import unnamed.MessageDbHelper

internal suspend fun deleteMessage(session: SessionData, msg: ChatMessage, model: ChatViewModel, onSuccess: () -> Unit) {
  try {
    val params = JSONObject().apply {
      put("session_id", session.sessionId)
      put("session_type", session.sessionType)
      put("msgid", msg.msgId)
    }
    getMessageRepository(model).deleteMessage(params)
    // Runs only after the server call returns without throwing, so local removal always follows
    // remote deletion.
    MessageDbHelper.deleteLocal(msg)
    onSuccess()
  } catch (e: Exception) {
    DebugLogUtil.d(e)
  }
}
