/*
 * Describes one entrance item with its icons, router string and optional bubble and red-dot
 * settings, each field mapped from a JSON key.
 */
package com.garnenix.us.maga.api.entity.funentrance

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and missing JSON keys
 * keep these defaults.
 */
data class FunEntranceItemInfo(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("name")
        var name: String = "",
        @SerializedName("icon")
        var icon: String = "",
        @SerializedName("icon_night") var iconNight: String = "", //夜间模式的图标
        @SerializedName("router")
        var router: String = "",
        @SerializedName("bubble")
        var bubble: BubbleInfo? = null,
        @SerializedName("red_dot")
        var redDot: RedDotInfo? = null,
        @SerializedName("stype")
        var stype: String = "",
        @SerializedName("frominfo")
        var frominfo: String = ""
) : Serializable
