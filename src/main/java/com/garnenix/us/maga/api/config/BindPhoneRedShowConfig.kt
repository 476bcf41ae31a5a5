/*
 * Gson-filled flag with a day count; missing keys keep 0 and false.
 */
package com.garnenix.us.maga.api.config

import com.google.gson.annotations.SerializedName

class BindPhoneRedShowConfig {
    @SerializedName("day")
    var day: Int = 0
    @SerializedName("open")
    var open: Boolean = false
}
