/*
 * Wraps TopicService calls for following, topic details, post paging, topic editing and
 * recommended topics. Each request is built as a JSONObject and passed through the inherited
 * apiCall. The service is created through HttpEngine on first use and reused after that. Optional
 * fields are added only when they hold a value, so the server sees them as absent rather than
 * empty.
 */
package com.garnenix.us.maga.ui.topic.model

import android.text.TextUtils
import cn.melbezo.frodo.api.model.PageResult
import cn.melbezo.frodo.api.repository.BaseRepository
import com.garnenix.us.maga.analytic.reporter.AppCommonReport
import com.garnenix.us.maga.api.HttpEngine
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.entity.TopicDetail
import com.garnenix.us.maga.api.service.TopicService
import org.json.JSONObject
import unnamed.RecTopicItem

class TopicRepository : BaseRepository() {

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls still create only one
     * service.
     */
    private val serviceLazy = lazy { getService(TopicService::class.java) }

    private fun <S> getService(serviceClass: Class<S>): S {
        return HttpEngine.create(serviceClass)
    }

    fun getTopicService(): TopicService{
        return serviceLazy.value
    }

    suspend fun attTopic(tid: Long) {
        return apiCall {
            getTopicService().attTopic(JSONObject().apply { put("tid", tid) })
        }
    }

    suspend fun cancelAttTopic(tid: Long) {
        return apiCall {
            getTopicService().cancelAttTopic(JSONObject().apply { put("tid", tid) })
        }
    }

    suspend fun topicDetail(tid: Long): TopicDetail {
        return apiCall {
            getTopicService().detail(JSONObject().apply {
                put("tid", tid)
                // putTopPages receives the request object while it is being built, before the
                // detail call is sent.
                AppCommonReport.putTopPages(this)
            })
        }
    }

    suspend fun fetchPost(
        tid: Long,
        partId: Long?,
        previewPostId: Long,
        nextCb: String?
    ): PageResult<Post> {
        return apiCall {
            getTopicService().postList(JSONObject().apply {
                put("tid", tid)
                // org.json removes the key when put is given null, so a request with a null nextCb
                // carries no next_cb. folder_id is likewise sent only when partId is non-null.
                put("next_cb", nextCb)
                partId?.let { put("folder_id", it) }
                // pid is sent only for positive ids, so 0 or a negative value means no preview
                // post.
                if (previewPostId > 0)
                    put("pid", previewPostId)
            })
        }
    }

    suspend fun editTopic(tId: Long, coverId: Long, brief: String?, fanName: String?): JSONObject {
        return apiCall {
            getTopicService().topicEdit(JSONObject().apply {
                put("tid", tId)
                // TextUtils.isEmpty treats null and "" alike. For example, an edit with coverId 0,
                // brief null and fanName "" sends only tid. A non-empty fanName is sent as
                // atts_title.
                if (coverId > 0)
                    put("cover_id", coverId)
                if (!TextUtils.isEmpty(brief))
                    put("brief", brief)
                if (!TextUtils.isEmpty(fanName))
                    put("atts_title", fanName)
            })
        }
    }

    suspend fun getDiscoveryTopics(json: JSONObject): RecTopicItem {
        return apiCall {
            // The caller's JSON is passed unchanged to recAttTopics.
            getTopicService().recAttTopics(json)
        }
    }
}
