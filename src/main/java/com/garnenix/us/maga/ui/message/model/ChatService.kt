package com.garnenix.us.maga.ui.message.model

import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.ui.message.entity.ListSession
import com.garnenix.us.maga.ui.message.entity.Messages

import org.json.JSONObject

import retrofit2.http.Body
import retrofit2.http.POST

// 私信功能
interface ChatService {

    // 会话列表——/chat/sessions
    @POST("/chat/sessions")
    suspend fun fetchSessions(@Body json: JSONObject): ListSession

    // 发送消息——/chat/say
    @POST("/chat/say")
    suspend fun chatSay(@Body json: JSONObject): JSONObject

    // 标记会话消息已读——/chat/read_messages
    @POST("/chat/read_messages")
    suspend fun readMessages(@Body json: JSONObject): JSONObject

    // 清空会话消息——/chat/hide_messages
    @POST("/chat/hide_messages")
    suspend fun hideMessages(@Body json: JSONObject)

    // 对方用户信息——/chat/user_profile
    @POST("/chat/user_profile")
    suspend fun reloadUserProfile(@Body json: JSONObject): Member

    // 删除单条消息——/chat/hide_message
    @POST("/chat/hide_message")
    suspend fun hideMessage(@Body json: JSONObject)

    // 删除会话——/chat/hide_session
    @POST("/chat/hide_session")
    suspend fun hideSession(@Body json: JSONObject)

    // 会话消息列表——/chat/messages
    @POST("/chat/messages")
    suspend fun fetchMessages(@Body json: JSONObject): Messages
}
