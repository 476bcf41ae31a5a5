/*
 * A page of members from a search, with paging values that Gson fills from JSON; the constructor
 * arguments only seed the properties.
 */
package com.garnenix.us.maga.api.entity

import com.google.gson.annotations.SerializedName

open class SearchMember(
    more: Int? = null,
    next_cb: String? = null,
    list: List<Member>? = null,
    pageNum: Int? = null,
    maxPage: Int? = null,
    total: Int? = null
) {
    @SerializedName("more")
    var more = more

    /**
     * Accepts either cursor or next_cb in the JSON, so both response shapes fill the same
     * property.
     */
    @SerializedName(value = "cursor", alternate = ["next_cb"])
    var next_cb = next_cb

    @SerializedName("list")
    var list = list

    @SerializedName("cnt_per_page")
    var pageNum = pageNum

    @SerializedName("max_page")
    var maxPage = maxPage

    //总记录数
    @SerializedName("total")
    var total = total
}
