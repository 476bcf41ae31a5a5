/*
 * Image and link for a home top entry; either may be null.
 */
package com.garnenix.us.maga.api.config

import com.google.gson.annotations.SerializedName

data class HomeTopEntryConfig(
    @SerializedName("img") val img: String? = null,
    @SerializedName("url") val url: String? = null
)
