/*
 * Carries the same five Gson-mapped ad fields as AdPost, without its transient counters, IPost
 * behavior or runtime state.
 */
package com.garnenix.us.maga.api.entity

import com.google.gson.annotations.SerializedName

data class AdPostEntity(
    @SerializedName("list")
    var ad_slots: List<AdSlot>?,
    @SerializedName("list_v2")
    var ad_slots_v2: List<AdSlotV2>?,
    @SerializedName("filter_words")
    var filter_words: List<FileterWord>?,
    @SerializedName("extra")
    var extra: String?,
    @SerializedName("c_type")
    var c_type: Int?,
)
