/*
 * Builds the chat list from session pages, always fetching one page ahead so `hasMore` is known
 * before more is requested. `loadChatList` shows the first page and keeps the next in `sessions`.
 * Each `appendChatList` call emits the kept page and prefetches the one after it, keyed by the
 * last item's `time`. `appendChatList` therefore depends on an earlier `loadChatList`. The delete
 * and remove methods send the session's ids to the repository and then update local data.
 */
package com.garnenix.us.maga.ui.tabs.msg

import androidx.lifecycle.viewModelScope
import cn.melbezo.frodo.api.model.BaseViewModel
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.member.entity.NoMoreData
import com.garnenix.us.maga.ui.message.entity.EmptyMessage
import com.garnenix.us.maga.ui.message.model.MessageRepository
import com.xunzhijishu.ciyuanmao.R
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.DebugLogUtil
import unnamed.MessageItem

class ChatListViewModel: BaseViewModel() {
    private val repository = MessageRepository()
    /**
     * 预加载的下一页会话
     */
    private val sessions = ArrayList<MessageItem>()

    /**
     * 加载聊天列表
     */
    fun loadChatList(callback: (m: ArrayList<Any>, hasMore: Boolean) -> Unit) {
        viewModelScope.launch {
            val data = arrayListOf<Any>()

            // 获取第一页会话
            val items = repository.loadSessionsPage(0, false)
            // Guests get the not-logged-in hint even when the first page returned items.
            if (AuthManager.isGuest || items.isNullOrEmpty()) {
                // 空数据
                if (AuthManager.isGuest) {
                    data.add(EmptyMessage(ResourceUtils.getString(R.string.hint_empty_empty_chat_not_login)))
                } else {
                    data.add(EmptyMessage(ResourceUtils.getString(R.string.hint_empty_empty_chat)))
                }
                // `hasMore` is false here, so the list has nothing to page into.
                callback(data, false)
                return@launch
            }

            // 将会话转为数据展示
            data.addAll(items)

            // 是否还有更多的会话
            val messageItem: MessageItem = items.last()
            // The last item's `time` is the cursor for the next page. This lookahead is fetched
            // only to decide `hasMore` and to fill `sessions`.
            val latest = repository.loadSessionsPage(messageItem.time, true)
            if (latest.isNullOrEmpty()) {
                // 没有更多的会话
                data.add(NoMoreData())
                callback(data, false)
                return@launch
            }

            // 有更多的会话
            callback(data, true)
            sessions.clear()
            sessions.addAll(latest)
        }
    }

    fun deleteSession(items: MessageItem, onSuccess: () -> Unit) {
        viewModelScope.launch {
            try {
                val extra = JSONObject()
                extra.put("session_id", items.sessionId)
                extra.put("session_type", items.sessionType)
                extra.put("msgid", items.msgId)
                // The repository call with the JSON comes before the local delete, so a throw
                // there skips both the local change and `onSuccess`.
                repository.clearSession(extra)
                repository.deleteSessionDB(items)
                onSuccess()
            } catch (e: Exception) {
                DebugLogUtil.logException(e)
            }
        }
    }


    fun removeSession(items: MessageItem, onSuccess: () -> Unit){
        viewModelScope.launch {
            try {
                val extra = JSONObject()
                extra.put("session_id", items.sessionId)
                extra.put("session_type", items.sessionType)
                extra.put("msgid", items.msgId)
                // This path uses `deleteSession` and `removeSessionLocal` where `deleteSession`
                // above uses `clearSession` and `deleteSessionDB`.
                repository.deleteSession(extra)
                repository.removeSessionLocal(items)
                // 删除成功
                onSuccess()
            } catch (e: Exception) {
                DebugLogUtil.logException(e)
            }
        }
    }

    /**
     * 加载更多的聊天列表数据
     */
    fun appendChatList(callback: (m: ArrayList<Any>, hasMore: Boolean) -> Unit) {
        viewModelScope.launch {
            val data = arrayListOf<Any>()
            // With no kept page, the callback gets an empty list and `hasMore` false.
            if (sessions.isEmpty()) {
                callback(data, false)
                return@launch
            }

            // 添加到总的会话列表里
            data.addAll(sessions)

            // 是否还有更多的会话
            val message: MessageItem = sessions.last()
            // Prefetches the page after the one being emitted, using the same cursor rule as
            // `loadChatList`.
            val latest = repository.loadSessionsPage(message.time, true)
            if (latest.isNullOrEmpty()) {
                // 没有更多的会话
                data.add(NoMoreData())
                callback(data, false)
                return@launch
            }

            callback(data, true)
            sessions.clear()
            sessions.addAll(latest)
        }
    }

}
