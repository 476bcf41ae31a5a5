/*
 * Retrofit endpoints for upload setup; each POST takes a JSONObject body and returns an unexecuted
 * Call, so the caller picks the thread and timing.
 */
package com.garnenix.us.maga.upload.api

import com.garnenix.us.maga.api.upload.OSSTokenJson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Body

interface MamaUploadService {
    @POST("/upload/oss_config")
    fun getOssToken(@Body body: JSONObject): Call<OSSTokenJson>

    @POST("/upload/genid")
    fun genId(@Body body: JSONObject): Call<JSONObject>

    @POST("/upload/custom_auth")
    fun getOssTokenAuth(@Body body: JSONObject): Call<OSSToken>
}
