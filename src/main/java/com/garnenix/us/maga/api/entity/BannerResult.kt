package com.garnenix.us.maga.api.entity

import com.google.gson.annotations.SerializedName

/**
 * The banner slides of a page and how many seconds each stays.
 */
class BannerResult(
    @SerializedName("list")
    var banners: List<Banner> = emptyList(),
    @SerializedName("interval")
    var interval: Long = 0
) {
    /**
     * Worth showing only with at least one slide that has an image.
     */
    val isValidBanner: Boolean
        get() = banners.any { !it.imageUrl.isNullOrEmpty() }
}
