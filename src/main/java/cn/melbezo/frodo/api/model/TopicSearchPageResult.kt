/*
 * Holds one page of topic search results read from JSON by Gson and passed between Android
 * components as a Parcelable; each field is nullable or has a default, so a missing key keeps that
 * default.
 */
package cn.melbezo.frodo.api.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.garnenix.us.maga.api.entity.Topic
import kotlinx.parcelize.Parcelize

/**
 * The cursor and offset fields each accept two JSON key names through the alternate list, so
 * either spelling fills the same field.
 */
@Parcelize
class TopicSearchPageResult(
        @SerializedName("list")
        var list: List<Topic>? = null,
        @SerializedName("select_topics_result")
        var historyList: Map<String, Topic>? = null,
        @SerializedName(value = "cursor", alternate = ["next_cb"])
        var cursor: String? = null,
        @SerializedName("more")
        var more: Int = 0,
        @SerializedName(value = "offset", alternate = ["t"])
        var offset: Long = 0,
        @SerializedName("total")
        var total: Int = 0,
        @SerializedName("is_hot")
        var isHot: Boolean = false

) : Parcelable
