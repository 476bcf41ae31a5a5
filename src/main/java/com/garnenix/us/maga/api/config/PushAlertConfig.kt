/*
 * Holds two integers read from the JSON keys "X" and "Y", each 0 when absent.
 */
package com.garnenix.us.maga.api.config

import com.google.gson.annotations.SerializedName

data class PushAlertConfig(
    @SerializedName("X") val x: Int = 0,
    @SerializedName("Y") val y: Int = 0,
)
