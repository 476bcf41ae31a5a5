/*
 * Describes the ad settings that Gson reads from JSON, matching each snake_case key to a property
 * through @SerializedName.
 */
package com.garnenix.us.maga.api.entity.ads

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable, so callers must handle absent values; applovin_sdk is read into the
 * same GoogleAdsConfig type as google_sdk.
 */
data class AdsGlobalConfig(
    @SerializedName("splash_config")
    var splashAdsConfig: SplashAdsConfig?,

    @SerializedName("google_sdk")
    var googleAdsConfig: GoogleAdsConfig?,

    @SerializedName("applovin_sdk")
    var appLovinAdsConfig: GoogleAdsConfig?,

    @SerializedName("req_serial")
    var fetchAdsSerially: Boolean?,

    @SerializedName("collect_last")
    var collectLast: Boolean?,

    @SerializedName("ignore_init_fetch_ad_background")
    var ignoreInitDirectlyFetchAd: Int?
)
