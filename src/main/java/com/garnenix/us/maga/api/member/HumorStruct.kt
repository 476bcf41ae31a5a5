/*
 * Gson model pairing a "value" number with a "url" string, both with defaults.
 */
package com.garnenix.us.maga.api.member

import com.google.gson.annotations.SerializedName

data class HumorStruct(
        @SerializedName("value") var humor: Long = 0,
        @SerializedName("url") var url: String = ""
)
