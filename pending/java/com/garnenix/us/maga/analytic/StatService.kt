package com.garnenix.us.maga.analytic

import org.json.JSONObject
import retrofit2.Call
import unnamed.Post
import unnamed.Body
import unnamed.Url

interface StatService {

    @Post
    fun preCheck(@Url url: String, @Body json: JSONObject): Call<String>

    @Post
    fun action(@Url url: String, @Body json: JSONObject): Call<Void>

    @Post
    fun actionBuried(@Url url: String, @Body json: ByteArray): Call<Void>

}
