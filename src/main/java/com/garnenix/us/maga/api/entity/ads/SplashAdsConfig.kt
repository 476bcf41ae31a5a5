package com.garnenix.us.maga.api.entity.ads

import com.google.gson.annotations.SerializedName

/**
 * Fields map to JSON keys through SerializedName; clickAction reads key "click_disable_countdown", so
 * renaming the property keeps the wire name but the annotation must stay.
 */
data class SplashAdsConfig(
    @SerializedName("enable")
    var enable: Int,
    @SerializedName("last_render_interval")
    var lastRenderInterval: Int,
    @SerializedName("last_background_interval")
    var lastBackgroundInterval: Int,
    @SerializedName("ignore_push_open")
    var ignorePushOpen: Int,
    @SerializedName("load_time_limit")
    var loadTimeLimit: Int,
    @SerializedName("load_time_limit_v2")
    var loadTimeLimitV2: Long,
    @SerializedName("show_time_limit")
    var showTimeLimit: Int,
    @SerializedName("cache_expire_time")
    var cacheExpireTime: Int,
    @SerializedName("retry_limit")
    var retryLimit: Int,
    @SerializedName("click_disable_countdown")
    var clickAction: Int,
    @SerializedName("show_count_limit")
    var showCountLimit: Int,
    @SerializedName("slot_id")
    var slotId: String,
)
