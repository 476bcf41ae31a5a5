/*
 * Gson-mapped topic list plus its next_cb, offset and more values, each left null when its JSON
 * key is missing.
 */
package com.garnenix.us.maga.api.entity

import com.google.gson.annotations.SerializedName

open class SearchTopic {

    @SerializedName("list")
    var list: List<Topic>? = null

    @SerializedName("next_cb")
    var nextCb: String? = null

    @SerializedName("offset")
    var offset: Int? = null

    @SerializedName("more")
    var more: Int? = null
}
