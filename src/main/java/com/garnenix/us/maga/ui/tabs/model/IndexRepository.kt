/*
 * Gives access to IndexService for the index feed. The service is created through HttpEngine on
 * first use and then reused, and fetchIndex runs its request inside BaseRepository's apiCall.
 */
package com.garnenix.us.maga.ui.tabs.model

import cn.melbezo.frodo.api.repository.BaseRepository
import com.garnenix.us.maga.api.HttpEngine
import com.garnenix.us.maga.api.entity.IndexPostList
import com.garnenix.us.maga.api.service.IndexService
import org.json.JSONObject

class IndexRepository : BaseRepository() {
    private val service by lazy {
        getService(
            IndexService::class.java
        )
    }

    private fun <S> getService(serviceClass: Class<S>): S {
        return HttpEngine.create(serviceClass)
    }

    suspend fun fetchIndex(json: JSONObject): IndexPostList {
        return apiCall {
            indexService.fetchIndex(json)
        }
    }

    val indexService: IndexService
        get() = service
}
