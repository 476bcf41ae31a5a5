/*
 * Gson-mapped topic category that list adapters identify through StableIdItem.
 */
package com.garnenix.us.maga.ui.post.entity

import com.google.gson.annotations.SerializedName
import unnamed.StableIdItem

data class TopicClassify(
    @SerializedName("name")
    val name: String,
    @SerializedName(value = "classify_id", alternate = ["id"])
    val classifyId: Long,
    @SerializedName("icon")
    val icon: String = ""
) : StableIdItem {
    /**
     * Equals classifyId, which Gson fills from the classify_id or id key.
     */
    override val stableId: Long
        get() = classifyId
}
