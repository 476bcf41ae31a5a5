package com.garnenix.us.maga.api.config

import com.google.gson.annotations.SerializedName

/**
 * 申请推送权限配置
 */
data class RequestPushConfig(
    @SerializedName("seconds_count_down")
    val timeCountDown: Int = 0,
    @SerializedName("install_in_seconds")
    val timeDuration: Long = 0,
    @SerializedName("is_hit_ab")
    val isHitAB: Int = 0
)
