/*
 * Declares two suspend POSTs with JSONObject bodies, one filing a report and one marking content
 * disliked. Both discard the reply.
 */
package com.garnenix.us.maga.api.service

import org.json.JSONObject

import retrofit2.http.Body
import retrofit2.http.POST

interface ReportService {

    // 举报告——/communitygovern/report/control/report/create_report
    @POST("/communitygovern/report/control/report/create_report")
    suspend fun commonReport(@Body json: JSONObject)

    // 不喜欢（帖子,红心,评论,收藏,转发）
    @POST("/user/disgust")
    suspend fun disgustPost(@Body json: JSONObject)
}
