package com.garnenix.us.maga.api.config

import unnamed.lq7

/**
 * When the fields are missing, day stays 0 and open stays false, so the feature is off.
 */
class BindPhoneRedShowConfig {
    @lq7("day")
    var day: Int = 0
    @lq7("open")
    var open: Boolean = false
}
