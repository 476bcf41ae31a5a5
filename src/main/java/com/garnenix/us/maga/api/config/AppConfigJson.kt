/*
 * Top-level config wrapper; cold_config stays null when absent from JSON.
 */
package com.garnenix.us.maga.api.config

import com.google.gson.annotations.SerializedName

data class AppConfigJson(
    @SerializedName("cold_config") val configClod: AppConfigJsonCold? = null,
)
