package com.garnenix.us.maga.api.config

import unnamed.lq7

/**
 * Both coordinates default to 0 when the JSON keys are absent.
 */
data class PushAlertConfig(
    @lq7("X") val x: Int = 0,
    @lq7("Y") val y: Int = 0,
)
