/*
 * Gson model of a response with two integers and an optional NotifyOpenPop; missing keys keep the
 * defaults.
 */
package com.garnenix.us.maga.ui.member.entity

import com.google.gson.annotations.SerializedName
import com.garnenix.us.maga.api.entity.NotifyOpenPop

data class AttentionResultJson(
    @SerializedName("atted")
    var atted: Int = 0,
    @SerializedName("ret")
    var ret: Int = 0,
    @SerializedName("push_pop")
    var notifyOpenPop: NotifyOpenPop? = null
)
