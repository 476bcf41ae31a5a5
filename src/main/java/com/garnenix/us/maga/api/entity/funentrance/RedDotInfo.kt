/*
 * Holds the red-dot settings of an entrance item as a Gson-mapped, Serializable type, and show
 * defaults to false.
 */
package com.garnenix.us.maga.api.entity.funentrance

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class RedDotInfo(
        @SerializedName("type")
        var type: Int,
        @SerializedName("frequency")
        var frequency: Long,
        @SerializedName("show")
        var show: Boolean = false,
) : Serializable
