/*
 * Gson-mapped per-day counter of startup reports, keyed by the time_day string.
 */
package com.garnenix.us.maga.util.pull

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PushStartUpFlagData(@SerializedName("time_day") var date: String = "",
                            @SerializedName("report_times") var dataStartUpCount: Int = 0)
