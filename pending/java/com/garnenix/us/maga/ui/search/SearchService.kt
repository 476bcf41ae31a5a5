package com.garnenix.us.maga.ui.search

import cn.melbezo.frodo.api.model.PostSearchPageResult
import cn.melbezo.frodo.api.model.TopicSearchPageResult
import com.garnenix.us.maga.api.entity.SearchContent
import com.garnenix.us.maga.api.entity.SearchMember
import org.json.JSONObject
import unnamed.ApiPath
import unnamed.HotSearchResult
import unnamed.JsonBody

/**
 * Each call posts a JSON body to the given path and suspends until the parsed result arrives, so
 * callers must run inside a coroutine.
 */
interface SearchService {

    /**
     * Combined search returning mixed content, separate from the per-type endpoints below.
     */
    @ApiPath("/search/search_complex")
    suspend fun searchContent(@JsonBody params : JSONObject) : SearchContent

    @ApiPath("/search/hot_search")
    suspend fun searchHotInfo(@JsonBody params : JSONObject) : HotSearchResult

    @ApiPath("/search/post")
    suspend fun searchPost(@JsonBody params : JSONObject) : PostSearchPageResult

    @ApiPath("/search/user")
    suspend fun searchMember(@JsonBody params : JSONObject) : SearchMember

    @ApiPath("/search/topic")
    suspend fun searchTopic(@JsonBody params: JSONObject) : TopicSearchPageResult
}
