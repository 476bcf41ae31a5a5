package com.garnenix.us.maga.upload.api

import com.garnenix.us.maga.api.upload.OSSTokenJson
import org.json.JSONObject
import retrofit2.Call
import unnamed.wn5
import unnamed.x00

/**
 * Every endpoint takes a raw JSON body.
 */
interface MamaUploadService {
    @wn5("/upload/oss_config")
    fun getOssToken(@x00 body: JSONObject): Call<OSSTokenJson>

    @wn5("/upload/genid")
    fun genId(@x00 body: JSONObject): Call<JSONObject>

    /**
     * Returns a signature used to authorise uploads.
     */
    @wn5("/upload/custom_auth")
    fun getOssTokenAuth(@x00 body: JSONObject): Call<OSSToken>
}
