/*
 * Retrofit POST endpoints with caller-supplied URLs: preCheck returns a String body, action sends
 * JSON and expects no body, and actionBuried sends raw bytes.
 */
package com.garnenix.us.maga.analytic

import org.json.JSONObject
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Body
import retrofit2.http.Url

interface StatService {

    @POST
    fun preCheck(@Url url: String, @Body json: JSONObject): Call<String>

    @POST
    fun action(@Url url: String, @Body json: JSONObject): Call<Void>

    @POST
    fun actionBuried(@Url url: String, @Body json: ByteArray): Call<Void>

}
