/*
 * Declares the search endpoints as suspend Retrofit calls. Each call POSTs a JSONObject as the
 * request body and returns its response converted into the declared result type.
 */
package com.garnenix.us.maga.ui.search

import cn.melbezo.frodo.api.model.PostSearchPageResult
import cn.melbezo.frodo.api.model.TopicSearchPageResult
import com.garnenix.us.maga.api.entity.SearchContent
import com.garnenix.us.maga.api.entity.SearchMember
import org.json.JSONObject
import retrofit2.http.POST
import unnamed.HotSearchResult
import retrofit2.http.Body

interface SearchService {

    /**
     * Each endpoint takes one untyped JSONObject body, so the parameter names come from the
     * callers.
     */
    @POST("/search/search_complex")
    suspend fun searchContent(@Body params : JSONObject) : SearchContent

    @POST("/search/hot_search")
    suspend fun searchHotInfo(@Body params : JSONObject) : HotSearchResult

    @POST("/search/post")
    suspend fun searchPost(@Body params : JSONObject) : PostSearchPageResult

    @POST("/search/user")
    suspend fun searchMember(@Body params : JSONObject) : SearchMember

    @POST("/search/topic")
    suspend fun searchTopic(@Body params: JSONObject) : TopicSearchPageResult
}
