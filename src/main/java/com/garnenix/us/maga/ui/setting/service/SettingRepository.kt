/*
 * Reads and updates privacy and push settings by passing each request through apiCall and reaching
 * the endpoints through one lazily created SettingService. The service comes from
 * HttpEngine.create on first use and is reused for later calls. Each privacy setter sends a single
 * key wrapped in a "key_value" object.
 */
package com.garnenix.us.maga.ui.setting.service

import cn.melbezo.frodo.api.repository.BaseRepository
import com.garnenix.us.maga.api.HttpEngine
import com.garnenix.us.maga.ui.member.entity.PrivacySettingConfig
import org.json.JSONObject

class SettingRepository : BaseRepository() {
    companion object{
        fun createService(repository: SettingRepository) = repository.getService(SettingService::class.java)
        fun serviceOf(repository: SettingRepository) = repository.settingService
    }

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still create only one
     * service.
     */
    private val serviceLazy = lazy { createService(this) }

    private val settingService: SettingService
        get() = serviceLazy.value

    private fun <S> getService(serviceClass: Class<S>): S {
        return HttpEngine.create(serviceClass)
    }

    suspend fun getPrivacySettingConfig() = apiCall { serviceOf(this).getPrivacySettingConfig() }

    suspend fun setPrivacyChatConfig(status: Int): Unit = apiCall {
        val param = JSONObject()
        param.put("chat", status)
        // The body is nested, so status 1 sends {"key_value":{"chat":1}}.
        serviceOf(this).setPrivacySettingConfig(JSONObject().put("key_value", param))
    }

    suspend fun setPrivacyLikesConfig(setOnlyMe: Boolean): Unit = apiCall {
        val param = JSONObject()
        // The flag is inverted: setOnlyMe true sends {"key_value":{"open":0}}, and false sends 1.
        param.put("open", if (setOnlyMe) 0 else 1)
        serviceOf(this).setPrivacySettingConfig(JSONObject().put("key_value", param))
    }

    suspend fun setPrivacyCommentsConfig(setOnlyMe: Boolean): Unit = apiCall {
        val param = JSONObject()
        // This uses the same inversion, so true sends "review_self" as 0.
        param.put("review_self", if (setOnlyMe) 0 else 1)
        serviceOf(this).setPrivacySettingConfig(JSONObject().put("key_value", param))
    }

    suspend fun updatePushState(jsonObject: JSONObject) = apiCall {
        // The caller's JSON is forwarded unchanged as the request body.
        serviceOf(this).updatePushState(jsonObject)
    }
}
