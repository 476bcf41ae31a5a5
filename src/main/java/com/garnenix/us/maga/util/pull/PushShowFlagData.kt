/*
 * Gson-mapped daily pull record; isInActive subtracts lastTimeMills from now, so the zero default
 * always gives false.
 */
package com.garnenix.us.maga.util.pull

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PushShowFlagData(@SerializedName("time_day") var date: String = "",
                            @SerializedName("data_pull_count") var dataPullCount: Int = 0,
                            @SerializedName("last_active_time_mills") var lastTimeMills: Long = 0L) {
    // active within the last 30 minutes
    fun isInActive() = System.currentTimeMillis() - lastTimeMills < 1800000L
}
