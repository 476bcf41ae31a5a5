/*
 * Retrofit service that fetches the global ad config and posts a disgust report body, both as
 * suspending POST calls.
 */
package com.garnenix.us.maga.api.ads

import com.garnenix.us.maga.api.entity.ads.AdsGlobalConfig
import org.json.JSONObject
import retrofit2.http.POST
import retrofit2.http.Body

interface AdServices {
    @POST("/ad/config")
    suspend fun loadAdConfig(): AdsGlobalConfig

    @POST("/ad/disgust")
    suspend fun reportDisgust(@Body body: JSONObject)
}
