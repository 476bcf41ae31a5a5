/*
 * Declares suspend Retrofit POSTs for share content, share results, notification opens, cold-start
 * resource fetching, incentive reward claims and Adjust attribution parameters. Each call sends a
 * JSONObject body. shareReport returns Unit and ignores the reply.
 */
package com.garnenix.us.maga.api.service

import com.garnenix.us.maga.api.entity.InspireReward
import unnamed.ShareContent
import unnamed.ShareDispatchData
import com.solvevio.network.EmptyData

import org.json.JSONObject

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * reportAdjustAttrs decodes its reply into the same ShareDispatchData type as shareDispatch.
 */
interface ShareService {

    // 请求分享内容--/share/content
    @POST("/share/content")
    suspend fun shareContent(@Body json: JSONObject): ShareContent

    // 回调分享结果——/share/appreport
    @POST("/share/appreport")
    suspend fun shareReport(@Body json: JSONObject)

    // 上报通知打开--/user/system_notification
    @POST("/user/system_notification")
    suspend fun reportNotifyOpen(@Body json: JSONObject):EmptyData

    // 冷启动资源拉取--/misc/get_ex_resource
    @POST("/misc/get_ex_resource")
    suspend fun shareDispatch(@Body json: JSONObject):ShareDispatchData

    // 领取激励奖励--/user/draw_inspire_reward
    @POST("/user/draw_inspire_reward")
    suspend fun pushOpenGetAward(@Body json: JSONObject):InspireReward

    // 上报 adjust 归因参数--/misc/add_adjust_ext
    @POST("/misc/add_adjust_ext")
    suspend fun reportAdjustAttrs(@Body json: JSONObject):ShareDispatchData
}
