package com.garnenix.us.maga.ui.member.entity

import androidx.annotation.Keep

/**
 * Fields carry no SerializedName names, so property names must match the JSON keys; each defaults to 0.
 */
@Keep
data class PushSettingConfig(
    val good: Int = 0,
    val indirect: Int = 0,
    val msg: Int = 0,
    val review: Int = 0,
)
