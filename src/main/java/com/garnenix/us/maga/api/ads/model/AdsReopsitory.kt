/*
 * Fetches the global ad config and sends disgust reports, running each network call on
 * Dispatchers.IO and wrapping it in BaseRepository's apiCall.
 */
package com.garnenix.us.maga.api.ads.model

import cn.melbezo.frodo.api.repository.BaseRepository
import com.garnenix.us.maga.api.HttpEngine
import com.garnenix.us.maga.api.ads.AdServices
import com.garnenix.us.maga.api.entity.ads.AdsGlobalConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * 广告相关的
 */
class AdsReopsitory : BaseRepository() {
    /**
     * Created on first access through HttpEngine.create and reused after that.
     */
    val service: AdServices by lazy { getService(AdServices::class.java) }

    suspend fun adsConfig(): AdsGlobalConfig = withContext(Dispatchers.IO) {
        apiCall { service.loadAdConfig() }
    }

    /**
     * The report body is passed through unchanged, and no response value is returned.
     */
    suspend fun report(jsonObject: JSONObject): Unit = withContext(Dispatchers.IO) {
        apiCall { service.reportDisgust(jsonObject) }
    }

    private fun <S> getService(serviceClass: Class<S>): S {
        return HttpEngine.create(serviceClass)
    }
}
