package com.garnenix.us.maga.api.config

import unnamed.lq7

/**
 * With no cold_config key, configClod stays null, so readers must handle a missing config.
 */
data class AppConfigJson(
    @lq7("cold_config") val configClod: AppConfigJsonCold? = null,
)
