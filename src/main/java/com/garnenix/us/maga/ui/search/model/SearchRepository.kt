/*
 * Builds JSON request bodies for four kinds of search and sends each through one SearchService
 * inside the inherited apiCall wrapper. Every public method is a suspend function that fills a
 * fresh JSONObject with the query text and an optional paging value, then returns whatever the
 * matching service call returns.
 */
package com.garnenix.us.maga.ui.search.model

import android.text.TextUtils
import cn.melbezo.frodo.api.model.PostSearchPageResult
import cn.melbezo.frodo.api.model.TopicSearchPageResult
import cn.melbezo.frodo.api.repository.BaseRepository
import com.garnenix.us.maga.analytic.reporter.AppCommonReport
import com.garnenix.us.maga.api.HttpEngine
import com.garnenix.us.maga.api.entity.SearchContent
import com.garnenix.us.maga.api.entity.SearchMember
import com.garnenix.us.maga.ui.search.SearchService
import org.json.JSONObject

class SearchRepository : BaseRepository() {

    /**
     * Delays building the service until searchService is first read. The default lazy mode is
     * synchronized, so concurrent first reads still create only one instance.
     */
    private val serviceLazy = lazy { createSearchService() }

    private fun <S> getService(serviceClass: Class<S>): S {
        return HttpEngine.create(serviceClass)
    }

    private fun createSearchService() = getService(SearchService::class.java)

    private val searchService: SearchService
        get() = serviceLazy.value

    suspend fun searchContent(content: String, page: Int): SearchContent {
        return apiCall {
            val param = JSONObject()
            param.put("search_text", content)
            // The page number is sent as a string under "cursor", so page 2 becomes "2".
            param.put("cursor", page.toString())
            searchService.searchContent(param)
        }
    }

    suspend fun searchMember(content: String? = null, nextCb: String? = null): SearchMember {
        return apiCall {
            val param = JSONObject()
            // In org.json, put with a null value removes the key, so a null content leaves "q" out
            // of the body.
            param.put("q", content)
            // isEmpty treats both null and "" as absent, so an empty cursor is not sent. The post
            // and topic searches below check only for null.
            if (!TextUtils.isEmpty(nextCb)) {
                param.put("next_cb", nextCb)
            }
            // Adds top-page reporting data to the same body. Only the member search does this.
            AppCommonReport.putTopPages(param)
            searchService.searchMember(param)
        }
    }

    suspend fun searchPost(content: String? = null, nextCb: String? = null): PostSearchPageResult {
        return apiCall {
            val param = JSONObject()
            param.put("q", content)
            nextCb?.let { param.put("next_cb", nextCb) }
            searchService.searchPost(param)
        }
    }

    suspend fun searchTopic(content: String, nextCb: String? = null): TopicSearchPageResult {
        return apiCall {
            val param = JSONObject()
            param.put("q", content)
            nextCb?.let { param.put("next_cb", nextCb) }
            searchService.searchTopic(param)
        }
    }
}
