/*
 * Gson-mapped category list response; list may be null, and hasAttention comes from
 * has_attentions.
 */
package com.garnenix.us.maga.ui.post.entity

import com.google.gson.annotations.SerializedName

data class TopicClassifyResult(
    @SerializedName("has_attentions")
    val hasAttention: Boolean = false,

    @SerializedName("list")
    val list: List<TopicClassify>?
)
