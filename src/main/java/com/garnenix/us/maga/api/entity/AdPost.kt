/*
 * Ad slot lists, filter words, extra data and c_type are parsed by Gson, and the object is exposed
 * through IPost with a fixed postType of 1 and postStatus of 0. Gson's default exclusion skips the
 * @Transient fields, so the index and report counters stay out of JSON.
 */
package com.garnenix.us.maga.api.entity

import com.garnenix.us.maga.api.entity.maga.post.IPost
import com.google.gson.annotations.SerializedName
import kotlin.jvm.Transient

class AdPost(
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
    @Transient
    var myAdIndex: Int = 0,
    @Transient
    var reportStockTimes: Int = 0,
    @Transient
    var reportImpressTimes: Int = 0,//曝光次数
    @Transient
    var reportImpressHasViewsTimes: Int = 0,
    @Transient
    var reportShowHalfCardTimes: Int = 0,
    @Transient
    var reportWhenBindDataOnce: Int = 0,
    @Transient
    var reportWhenDataPullFromSrvStock: Int = 0
) : IPost {

    companion object {
        @Volatile
        var currentMyAdIndex: Int = 1
    }

    var aid: Long = 0L
    var currentMode: Int? = 0

    override fun postType(): Int {
        return 1
    }

    override fun postStatus(): Int {
        return 0
    }

    var currentSlot: String? = null
    var hasExpose: Boolean = false
    var coreAd: Any? = null
}
