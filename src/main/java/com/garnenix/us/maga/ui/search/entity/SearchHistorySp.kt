/*
 * Describes one search history entry as Gson maps it: an optional cid, the searched text, and an
 * updateTime that stays mutable.
 */
package com.garnenix.us.maga.ui.search.entity

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class SearchHistorySp(
        @SerializedName("cid")
        val cid: Long?,
        @SerializedName("content")
        val content: String,
        @SerializedName("updateTime")
        var updateTime: Long
) : Serializable
