/*
 * Declares suspend Retrofit POSTs for app configuration, A/B test checks, version and
 * forced-update info, hot images, entrances, playback points, beta status and push alert settings.
 * Some take a JSONObject body, and those with no @Body parameter are sent with an empty body.
 * configGet and configAB return a raw JSONObject for the caller to read, while the others are
 * parsed into typed results. reportPlayBack returns Unit and ignores the reply.
 */
package com.garnenix.us.maga.api.service

import com.garnenix.us.maga.api.config.AppConfigJson
import com.garnenix.us.maga.api.config.PushAlertConfig
import com.garnenix.us.maga.api.entity.HotImgList
import com.garnenix.us.maga.api.entity.funentrance.FunEntranceConfigJson
import com.solvevio.network.EmptyData
import com.solvevio.network.ResponseData

import org.json.JSONObject

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * reportVersionUpdateShown decodes into the ResponseData<EmptyData> wrapper while updateBeta
 * decodes into bare EmptyData, so the two expect differently shaped replies.
 */
interface ConfigService {

    // 请求 app 配置——/config/config
    @POST("/config/config")
    suspend fun configGet(@Body body: JSONObject): JSONObject

    // 是否命中ab实验——/config/abtest
    @POST("/config/abtest")
    suspend fun configAB(): JSONObject

    // 拉取AppConfig,--config/get_cold_config
    @POST("/config/get_cold_config")
    suspend fun getColdConfig(
        @retrofit2.http.Body params: JSONObject
    ): AppConfigJson

    // 强制更新信息--config/get_update_info
    @POST("/config/get_update_info")
    suspend fun versionConfigUpdate(): com.garnenix.us.maga.upgrade.bean.ForceUpgradeInfo

    // 版本更新--version/update
    @POST("/version/update")
    suspend fun versionUpdate(
        @retrofit2.http.Body params: JSONObject
    ): com.garnenix.us.maga.api.config.AppVersionJson

    // 汇报版本更新展示次数--config/update_alert_time
    @POST("/config/update_alert_time")
    suspend fun reportVersionUpdateShown(): ResponseData<EmptyData>

    // 获取热图--config/get_stem_expressions
    @POST("/config/get_stem_expressions")
    suspend fun fetchHotImg(
        @Body params: JSONObject
    ): HotImgList

    // 获取我的入口——/config/get_entrance
    @POST("/config/get_entrance")
    suspend fun getMyEntrances(): FunEntranceConfigJson

    // 记录播放器回放点
    @POST("/config/set_playback")
    suspend fun reportPlayBack(@Body params: JSONObject)

    // 上报用户是否打开过beta
    @POST("/config/update_user_beta_conf")
    suspend fun updateBeta(@Body params: JSONObject): EmptyData


    /**
     * Like configAB, this call sends an empty POST body, and the reply is parsed straight into
     * PushAlertConfig.
     */
    @POST("/config/get_push_config")
    suspend fun getPushAlertConfig(): PushAlertConfig
}
