/*
 * Declares the Retrofit endpoints for privacy, push and account settings. Each call is a
 * suspending POST whose response is parsed into the declared return type.
 */
package com.garnenix.us.maga.ui.setting.service

import com.garnenix.us.maga.ui.member.entity.PrivacySettingConfig
import com.garnenix.us.maga.ui.member.entity.PushSettingConfig
import com.solvevio.network.EmptyData
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

interface SettingService {

    @POST("/config/get_individual_privacy")
    suspend fun getPrivacySettingConfig(): PrivacySettingConfig

    /**
     * The body is expected to hold a "key_value" object, as SettingRepository builds it.
     */
    @POST("/config/set_individual_privacy_kv")
    suspend fun setPrivacySettingConfig(@Body jsonObject: JSONObject): EmptyData

    /**
     * Returns Unit, so any response content is ignored.
     */
    @POST("/member/unregister")
    suspend fun unRegister()

    @POST("/config/set_private_letter")
    suspend fun setChatPrivateConfig(@Body jsonObject: JSONObject): EmptyData

    @POST("/setting/get_push")
    suspend fun getPushSettingConfig(): PushSettingConfig

    /**
     * The body is whatever JSON SettingRepository.updatePushState receives.
     */
    @POST("/setting/push")
    suspend fun updatePushState(@Body jsonObject: JSONObject)

}
