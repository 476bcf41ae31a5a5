/*
 * Gson fills a jump URL plus a start index and a length from the keys link, index and len.
 */
package com.garnenix.us.maga.ui.message.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class HyperLinks {
    @SerializedName(value = "link")
    var jumpUrl: String? = null

    @SerializedName(value = "index")
    var startIndex: Int = 0

    @SerializedName(value = "len")
    var length: Int = 0

}
