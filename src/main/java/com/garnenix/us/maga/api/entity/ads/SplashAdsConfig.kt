package com.garnenix.us.maga.api.entity.ads

import unnamed.lq7

/**
 * Fields map to JSON keys through lq7; clickAction reads key "click_disable_countdown", so
 * renaming the property keeps the wire name but the annotation must stay.
 */
data class SplashAdsConfig(
    @lq7("enable")
    var enable: Int,
    @lq7("last_render_interval")
    var lastRenderInterval: Int,
    @lq7("last_background_interval")
    var lastBackgroundInterval: Int,
    @lq7("ignore_push_open")
    var ignorePushOpen: Int,
    @lq7("load_time_limit")
    var loadTimeLimit: Int,
    @lq7("load_time_limit_v2")
    var loadTimeLimitV2: Long,
    @lq7("show_time_limit")
    var showTimeLimit: Int,
    @lq7("cache_expire_time")
    var cacheExpireTime: Int,
    @lq7("retry_limit")
    var retryLimit: Int,
    @lq7("click_disable_countdown")
    var clickAction: Int,
    @lq7("show_count_limit")
    var showCountLimit: Int,
    @lq7("slot_id")
    var slotId: String,
)
