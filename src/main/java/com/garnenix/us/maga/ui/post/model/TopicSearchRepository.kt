/*
 * Builds JSON request bodies for topic lookups and sends them through a TopicService, wrapping
 * each call in the inherited apiCall. The service comes from HttpEngine.create and is created only
 * when the first request reads it. Each request method builds its own JSONObject, so calls share
 * no request state.
 */
package com.garnenix.us.maga.ui.post.model

import android.text.TextUtils
import cn.melbezo.frodo.api.model.TopicSearchPageResult
import cn.melbezo.frodo.api.repository.BaseRepository
import com.garnenix.us.maga.analytic.reporter.AppCommonReport
import com.garnenix.us.maga.api.HttpEngine
import com.garnenix.us.maga.api.service.TopicService
import com.garnenix.us.maga.ui.post.entity.TopicClassifyResult
import com.garnenix.us.maga.ui.post.entity.TopicPageResult
import org.json.JSONObject

class TopicSearchRepository : BaseRepository() {
    /**
     * The lazy delegate defers HttpEngine.create until topicService is first read, then reuses
     * that same instance for every later call.
     */
    private val serviceLazy: Lazy<TopicService> = lazy { createTopicService(this) }
    private val topicService get() = serviceLazy.value

    private fun <S> getService(serviceClass: Class<S>): S {
        return HttpEngine.create(serviceClass)
    }

    suspend fun getTopicByClassify(classifyId: Long, offset: Long): TopicPageResult {
        return apiCall() {
            val json = JSONObject()
            json.put("cate_id", classifyId)
            json.put("offset", offset)
            topicService.getTopicByClassify(json)
        }
    }

    suspend fun getClassify(json: JSONObject): TopicClassifyResult {
        return apiCall {
            topicService.getClassify(json)
        }
    }

    /**
     * cursor and nextCb are added only when non-empty. from is always put, but org.json drops the
     * key when from is null.
     */
    suspend fun searchTopic(topicName: String, cursor: String?, nextCb: String?,from: String?,historySearchTopics: ArrayList<String>?): TopicSearchPageResult {
        return apiCall() {
            val json = JSONObject()
            json.put("q", topicName)
            if (!TextUtils.isEmpty(cursor)) {
                json.put("cursor", cursor)
            }
            if (!TextUtils.isEmpty(nextCb)) {
                json.put("next_cb", nextCb)
            }
            json.put("from", from)
            // Lets AppCommonReport add its page fields to this same request JSON before it is
            // sent.
            AppCommonReport.putTopPages(json)
            // select_topics is sent only when the history list is non-null and non-empty.
            if(!historySearchTopics.isNullOrEmpty()){
                json.put("select_topics", historySearchTopics)
            }
            topicService.topicSearch(json)
        }
    }

    companion object {
        private fun createTopicService(
            repo: TopicSearchRepository
        ): TopicService {
            return repo.getService(TopicService::class.java)
        }
    }
}
