/*
 * Declares suspend Retrofit POSTs that add, list, check and remove saved emoticons, each taking a
 * JSONObject body. Each call resumes with the parsed reply or throws on a non-2xx status or I/O
 * failure. deleteCollect returns Unit, so its reply body is ignored.
 */
package com.garnenix.us.maga.api.service

import com.garnenix.us.maga.api.entity.AddCollectRet
import com.garnenix.us.maga.api.entity.CheckCollectRet
import com.garnenix.us.maga.api.entity.CollectImgList

import org.json.JSONObject

import retrofit2.http.Body
import retrofit2.http.POST

interface CollectImgService {

    // 添加表情——/user/add_emoticon
    @POST("/user/add_emoticon")
    suspend fun addCollect(@Body json: JSONObject): AddCollectRet

    // 获取表情——/user/get_user_emoticons
    @POST("/user/get_user_emoticons")
    suspend fun fetchCollect(@Body json: JSONObject): CollectImgList

    // 删除表情——/user/remove_emoticon
    @POST("/user/remove_emoticon")
    suspend fun deleteCollect(@Body json: JSONObject)

    // 检查key是否已收藏——/user/check_emoticon_key
    @POST("/user/check_emoticon_key")
    suspend fun checkCollect(@Body json: JSONObject): CheckCollectRet
}
