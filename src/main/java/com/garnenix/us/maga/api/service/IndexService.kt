/*
 * Declares one suspend POST that fetches recommended posts and parses them into IndexPostList.
 */
package com.garnenix.us.maga.api.service

import com.garnenix.us.maga.api.entity.IndexPostList

import org.json.JSONObject

import retrofit2.http.Body
import retrofit2.http.POST

interface IndexService {
    @POST("/index/recommend")
    suspend fun fetchIndex(@Body params: JSONObject): IndexPostList
}
