package com.garnenix.us.maga.ui.history

import androidx.annotation.Keep

import unnamed.lq7

/**
 * Kept from shrinking so the "pid" and "time" JSON keys still map onto these fields.
 */
@Keep
data class PidTime(
    @lq7("pid")
    var pid: Long,
    @lq7("time")
    var time: Long,
)
