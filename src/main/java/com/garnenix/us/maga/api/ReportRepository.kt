/*
 * Sends reports for posts, comments, topics, chat messages and user accounts through one private
 * commonReport call. Each public method maps its entity onto the same fields: object id, parent
 * id, object type, owner id, reason, optional description and referring page. Chat and account
 * reports also attach a proof JSON object. commonReport builds the request body and runs it inside
 * safeApiCall. The ReportService is created through HttpEngine on its first use.
 */
package com.garnenix.us.maga.api

import cn.melbezo.frodo.api.repository.BaseRepository
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.entity.Review
import com.garnenix.us.maga.api.service.ReportService
import com.garnenix.us.maga.ui.maga.feed.viewmodel.ReportType
import com.garnenix.us.maga.ui.message.entity.ChatMessage
import org.json.JSONArray
import org.json.JSONObject

class ReportRepository : BaseRepository() {
  val service: ReportService by lazy {
    getService(ReportService::class.java)
  }

  suspend fun reportPost(post: Post, reasonId: Int, reasonInput: String?, from: String) {
    commonReport(
      postId = post.id,
      topicId = post.topicId,
      postType = "post",
      userId = post.mid,
      reason = reasonId,
      input = reasonInput,
      from = from
    )
  }

  suspend fun reportComment(comment: Review, reasonId: Int, reasonInput: String?) {
    commonReport(
      postId = comment.id,
      topicId = comment.pid,
      postType = "review",
      userId = comment.mid,
      reason = reasonId,
      input = reasonInput,
      from = "postdetail"
    )
  }

  /**
   * A topic report has no parent object or owner here, so both are sent as 0.
   */
  suspend fun reportTopic(topicId: Long, reasonId: Int, reasonInput: String?) {
    commonReport(
      postId = topicId,
      topicId = 0,
      postType = "topic",
      userId = 0,
      reason = reasonId,
      input = reasonInput,
      from = "topicdetail"
    )
  }


  suspend fun reportMessage(chatMessage: ChatMessage, reasonId: Int, reasonInput: String?) {
    // Builds {"chat": {"data": [message], "message_time": time}}. If any put throws, proof becomes
    // null and the report is still sent without it.
    val json = try {
      val jsonObject = JSONObject()
      with(chatMessage) {
        jsonObject.put("mtype", mtype)
        jsonObject.put("msgid", msgId.toString())
        jsonObject.put("session_id", sessionId.toString())
        jsonObject.put("content", content)
        jsonObject.put("touser", toUser)
        jsonObject.put("time", time)
        jsonObject.put("fromuser", fromUser)
      }
      val jsonArray = JSONArray()
      jsonArray.put(jsonObject)

      val chatObject = JSONObject()
      chatObject.put("data", jsonArray)
      chatObject.put("message_time", chatMessage.time)

      val resultJson = JSONObject()
      resultJson.put("chat", chatObject)

      resultJson
    } catch (e: Exception) {
      null
    }
    commonReport(
      postId = chatMessage.fromUser,
      topicId = chatMessage.fromUser,
      postType = "chat",
      userId = chatMessage.fromUser,
      reason = reasonId,
      input = reasonInput,
      from = "chat",
      proof = json
    )
  }

  suspend fun reportUser(mId: Long, type: ReportType, reasonId: Int, reasonInput: String?) {
    val proof = try {
      val account = JSONObject()
      account.also {
        // Only Post, Chat and Review map to a type string. Any other ReportType leaves account
        // empty, so proof is sent as {"account": {}}.
        val typeStr = when (type) {
          ReportType.Post -> {
            "post"
          }
          ReportType.Chat -> {
            "chat"
          }
          ReportType.Review -> {
            "review"
          }
          else -> {
            null
          }
        }
        if (!typeStr.isNullOrEmpty()) {
          account.put("type", typeStr)
        }
      }
      val json = JSONObject()
      json.put("account", account)
      json
    } catch (e: Exception) {
      null
    }

    commonReport(
      postId = mId,
      topicId = 0,
      postType = "account",
      userId = mId,
      reason = reasonId,
      input = reasonInput,
      from = "otherprofile",
      proof = proof
    )
  }

  private suspend fun commonReport(
    postId: Long,
    topicId: Long,
    postType: String,
    userId: Long,
    reason: Int,
    input: String?,
    from: String,
    proof: JSONObject? = null
  ) {
    // The result of safeApiCall is discarded, so callers get no response body from any report
    // method.
    this.safeApiCall {
      val json = JSONObject()
      json.put("obj_id", postId)
      json.put("p_obj_id", topicId)
      json.put("obj_type", postType)
      json.put("omid", userId)
      // reason_code is sent as a string, so reason 3 becomes "3".
      json.put("reason_code", "" + reason)
      // desc is left out for null or empty input, so a blank description never reaches the server.
      if (!input.isNullOrEmpty()) {
        json.put("desc", input)
      }
      json.put("ref_page", from)
      // proof is added only when the caller built one; post, comment and topic reports send none.
      proof?.let {
        json.put("proof", it)
      }
      json.put("biz_id", "yuandian")
      json.put("source", "client")
      service.commonReport(json)
    }
  }

  private fun <S> getService(serviceClass: Class<S>): S {
    return HttpEngine.create(serviceClass)
  }
}
