package com.garnenix.us.maga.api.config

import com.google.gson.annotations.SerializedName

class LikeSpecialEffect(
    @SerializedName("name") val name: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("start") val start: Long? = null,
    @SerializedName("end") val end: Long? = null,
    @SerializedName("file_name") var fileName: String? = null,
    val saveTime: Long = 0L,
) {
    /**
     * Equality depends on fileName alone, and two effects with null fileName are equal; hashCode
     * is derived from fileName to match.
     */
    override fun equals(other: Any?) = other is LikeSpecialEffect && other.fileName == fileName

    override fun hashCode() = fileName?.hashCode() ?: 0
}
