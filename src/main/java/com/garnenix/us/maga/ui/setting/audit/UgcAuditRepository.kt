/*
 * Gives suspend access to the two audit endpoints: HttpEngine creates the service on first use,
 * and apiCall wraps each request.
 */
package com.garnenix.us.maga.ui.setting.audit

import cn.melbezo.frodo.api.repository.BaseRepository
import com.garnenix.us.maga.api.HttpEngine
import org.json.JSONObject

class UgcAuditRepository : BaseRepository() {

    private val service by lazy {
        getService(UgcAuditService::class.java)
    }

    suspend fun submit(json: JSONObject) = apiCall { api.submit(json) }
    suspend fun ugcList() = apiCall { api.ugcList() }
    private val api: UgcAuditService
        get() = service

    private fun <S> getService(serviceClass: Class<S>): S {
        return HttpEngine.create(serviceClass)
    }
}
