/*
 * Builds the request bodies for the topic endpoints as JSONObjects and sends each one through the
 * same TopicService inside apiCall. Optional text fields are added only when they are neither null
 * nor empty, so the server never sees them as blank. The service instance is created on first use
 * and shared by all calls.
 */
package com.garnenix.us.maga.ui.publish.topic

import android.text.TextUtils

import cn.melbezo.frodo.api.repository.BaseRepository

import com.garnenix.us.maga.api.HttpEngine
import com.garnenix.us.maga.api.service.TopicService

import org.json.JSONObject

class TopicListRepository : BaseRepository() {
    /**
     * HttpEngine.create runs on the first request only; later calls reuse that instance.
     */
    private val service by lazy { getService(TopicService::class.java) }

    private fun <S> getService(serviceClass: Class<S>): S {
        return HttpEngine.create(serviceClass)
    }

    /**
     * 创建topic
     * @param name topic name
     * @param cover 封面id
     * @param brief topic描述
     * @param fans 运营位title
     * @return TopicCreate
     */
    suspend fun createTopic(
        name: String?, cover: Long,
        brief: String?, fans: String?,
    ) = apiCall {
        val params = JSONObject()
        // With org.json, putting a null value removes the key, so a null name leaves "topic" out
        // of the body entirely.
        params.put("topic", name)
        params.put("cover_id", cover)
        // Only null and "" are skipped; a string of spaces is still sent.
        if (!TextUtils.isEmpty(brief)) {
            params.put("brief", brief)
        }
        if (!TextUtils.isEmpty(fans)) {
            params.put("atts_title", fans)
        }
        service.createTopic(params)
    }

    /**
     * 搜索topic
     * @param key search key
     * @return TopicSearchResultJson
     */
    suspend fun searchTopic(key: String?, nextCb: String?, from: String?) = apiCall {
        val params = JSONObject()
        // A null key drops "q" from the body in the same way.
        params.put("q", key)
        // The first page is requested without next_cb; it is included only when the caller passes
        // a non-empty value.
        if (!TextUtils.isEmpty(nextCb)) {
            params.put("next_cb", nextCb)
        }
        if (!TextUtils.isEmpty(from)) {
            params.put("from", from)
        }
        service.topicSearchV2(params)
    }

    suspend fun topicListFromPart(partId:Long, nextCb:String?) = apiCall {
        val params = JSONObject()
        // The part id is always sent as a number, unlike the optional string fields.
        params.put("id", partId)
        if (!TextUtils.isEmpty(nextCb)) {
            params.put("next_cb", nextCb)
        }
        service.topicListFromPart(params)
    }

    suspend fun topicPartShow() = apiCall {
        // This endpoint takes an empty JSON object as its body.
        val params = JSONObject()
        service.topicPartShow(params)
    }
}
