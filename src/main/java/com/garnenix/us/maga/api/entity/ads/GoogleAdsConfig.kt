/*
 * Holds one ad network's settings as read by Gson, such as slot lists, limits, timeout and flags;
 * retryCnt and enableInitFetch turn the raw retry_cnt and enable_init_fetch_background values into
 * a capped count and a boolean.
 */
package com.garnenix.us.maga.api.entity.ads

import com.google.gson.annotations.SerializedName

/**
 * retryCnt caps retry_cnt at 3 and maps null to 0, so 5 gives 3, 2 gives 2 and null gives 0.
 */
data class GoogleAdsConfig(
    @SerializedName("adslot_list")
    var adslot_list: List<GoogleAdsLotList>?,

    @SerializedName("adslots")
    var adslots: List<String>?,

    @SerializedName("enable")
    var enable: Boolean?,

    @SerializedName("limit")
    var limit: Int?,

    @SerializedName("banner_limit")
    var bannerLimit: Int?,

    @SerializedName("timeout")
    var timeout: Long?,

    @SerializedName("retry_cnt")
    private var _retryCnt: Int? = 0,

    @SerializedName("enable_init_fetch_background")
    var enableAdInitFetch: Int? = 0
) {
    // The getter always derives the value from _retryCnt, capped at 3
    var retryCnt: Int = _retryCnt ?: 0
        get() = when {
            (_retryCnt ?: 0) >= 3 -> 3
            else -> _retryCnt ?: 0
        }

    /**
     * Returns true only for a non-null, positive enable_init_fetch_background, so 1 gives true,
     * while 0, negatives and null give false.
     */
    fun enableInitFetch() = enableAdInitFetch != null && enableAdInitFetch!! > 0
}
