/*
 * Declares suspend Retrofit POSTs for loading the user's own and other users' profiles, banner
 * lists and push settings, each with a JSONObject body. fetchBannersFromMyProfile returns the raw
 * JSONObject, leaving the caller to find the banners in it.
 */
package com.garnenix.us.maga.api.service

import com.garnenix.us.maga.api.entity.BannerResult
import com.garnenix.us.maga.api.entity.MyProfileData
import com.garnenix.us.maga.api.entity.SettingJson
import com.garnenix.us.maga.ui.post.entity.EmptyJson

import org.json.JSONObject

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * loadMyProfile and loadOtherProfile use different paths but parse into the same MyProfileData
 * type.
 */
interface UserService {

    // 个人/他人主页——/user/my_profile
    @POST("/user/my_profile")
    suspend fun loadMyProfile(@Body params: JSONObject): MyProfileData

    // 个人/他人主页——/user/other_profile
    @POST("/user/other_profile")
    suspend fun loadOtherProfile(@Body params: JSONObject): MyProfileData

    // 获取banner列表/user/banner_list
    @POST("/user/banner_list")
    suspend fun fetchBanners(@Body params: JSONObject): BannerResult

    // 个人主页获取banner列表  /my/profile
    @POST("/my/profile")
    suspend fun fetchBannersFromMyProfile(@Body params: JSONObject): JSONObject

    // 获取push设置——/config/get_push_setting
    @POST("/config/get_push_setting")
    suspend fun getPushConfig(@Body params: JSONObject): SettingJson

    // 设置push设置——/config/push_setting
    @POST("/config/push_setting")
    suspend fun setPushConfig(@Body params: JSONObject): EmptyJson
}
