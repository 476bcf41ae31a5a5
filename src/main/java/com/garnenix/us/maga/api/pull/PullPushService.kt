/*
 * Declares a Retrofit POST whose Call sends nothing until executed or enqueued.
 */
package com.garnenix.us.maga.api.pull

import org.json.JSONObject

import retrofit2.Call
import retrofit2.http.POST

interface PullPushService {
    @POST("/misc/get_latest_push")
    fun loadPushData(
        @retrofit2.http.Body params: JSONObject
    ): Call<JSONObject>
}
