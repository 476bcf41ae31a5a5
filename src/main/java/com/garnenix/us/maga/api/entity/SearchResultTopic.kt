/*
 * Same shape as the post search page, but each list entry wraps a Topic, and every field stays
 * null when its key is absent.
 */
package com.garnenix.us.maga.api.entity

import com.google.gson.annotations.SerializedName

open class SearchResultTopic(

    @SerializedName("list")
    var list: List<SourceContentTopic>? = null,

    @SerializedName("cnt_per_page")
    var pageNum: Int? = null,

    @SerializedName("max_page")
    var maxPage: Int? = null,

    @SerializedName("total")
    var total: Int? = null
)
