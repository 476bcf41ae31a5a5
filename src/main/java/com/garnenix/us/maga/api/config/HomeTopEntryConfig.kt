package com.garnenix.us.maga.api.config

import unnamed.lq7

/**
 * Either field may be null when the key is absent, so check both before use.
 */
data class HomeTopEntryConfig(
    @lq7("img") val img: String? = null,
    @lq7("url") val url: String? = null
)
