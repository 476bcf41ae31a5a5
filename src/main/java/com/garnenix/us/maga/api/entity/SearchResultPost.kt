/*
 * Gson-mapped page of post search results: each list entry wraps a Post, and cnt_per_page,
 * max_page and total fill nullable counters.
 */
package com.garnenix.us.maga.api.entity

import com.google.gson.annotations.SerializedName

open class SearchResultPost(

    @SerializedName("list")
    var list: List<SourceContentPost>? = null,

    @SerializedName("cnt_per_page")
    var pageNum: Int? = null,

    @SerializedName("max_page")
    var maxPage: Int? = null,

    @SerializedName("total")
    var total: Int? = null
)
