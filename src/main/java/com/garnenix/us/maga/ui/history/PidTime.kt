/*
 * Pairs a post id with a timestamp, which Gson reads under the keys pid and time.
 */
package com.garnenix.us.maga.ui.history

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class PidTime(
    @SerializedName("pid")
    var pid: Long,
    @SerializedName("time")
    var time: Long,
)
