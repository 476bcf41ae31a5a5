/*
 * Gson fills scheme and title from keys of the same name; emptyConfig returns true when either is
 * null or zero-length, and false only when both hold text.
 */
package com.garnenix.us.maga.api.config

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

/**
 * 包审核异常弹窗配置
 *     {
 *     scheme : 跳转的scheme地址
 *     title : 弹窗文案
 *     }
 */
class ReviewExceptionConfig {

    @SerializedName("scheme")
    var scheme: String? = null

    @SerializedName("title")
    var title: String? = null

    fun emptyConfig() = TextUtils.isEmpty(scheme) || TextUtils.isEmpty(title)
}
