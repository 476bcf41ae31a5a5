package com.garnenix.us.maga.api.config

import unnamed.lq7

class LikeSpecialEffect(
    @lq7("name") val name: String? = null,
    @lq7("url") val url: String? = null,
    @lq7("start") val start: Long? = null,
    @lq7("end") val end: Long? = null,
    @lq7("file_name") var fileName: String? = null,
    val saveTime: Long = 0L,
) {
    /**
     * Equality depends on fileName alone, and two effects with null fileName are equal; hashCode
     * is not overridden to match.
     */
    override fun equals(other: Any?) = other is LikeSpecialEffect && other.fileName == fileName
}
