/*
 * One page of search results: the result lists, a more value and an integer cursor for the next
 * page.
 */
package com.garnenix.us.maga.api.entity

import com.google.gson.annotations.SerializedName

class SearchContent(
    @SerializedName("list")
    var result: Result? = null,

    @SerializedName("more")
    var more: Int? = null,

    @SerializedName("cursor")
    var cursor: Int = 0
)
