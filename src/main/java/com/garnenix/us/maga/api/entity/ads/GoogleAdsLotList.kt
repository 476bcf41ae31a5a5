/*
 * Describes one entry of an adslot_list array, holding its mode, limit, adslot string and firm as
 * nullable values.
 */
package com.garnenix.us.maga.api.entity.ads

import com.google.gson.annotations.SerializedName

data class GoogleAdsLotList(
    @SerializedName("mode")
    var mode: Int?,

    @SerializedName("limit")
    var limit: Int?,

    @SerializedName("adslot")
    var adslot: String?,

    @SerializedName("firm")
    var firm: String?
)
