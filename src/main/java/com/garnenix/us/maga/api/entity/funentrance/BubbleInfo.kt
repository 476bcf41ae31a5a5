/*
 * Holds the bubble settings of one entrance item, filled from JSON keys by Gson and Serializable
 * so the whole object can be passed or stored.
 */
package com.garnenix.us.maga.api.entity.funentrance

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class BubbleInfo(
        @SerializedName("duration")
        var duration: Int,
        @SerializedName("frequency")
        var frequency: Long,
        @SerializedName("desc")
        var desc: String,
        @SerializedName("rank")
        var rank: Int,
        @SerializedName("show")
        var show: Boolean = false,
        @SerializedName("max_pid")
        var maxPid: Long,
) : Serializable
