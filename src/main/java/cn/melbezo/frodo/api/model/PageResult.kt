package cn.melbezo.frodo.api.model

import com.google.gson.annotations.SerializedName

/**
 * One page of a list response: the items, the cursor of the next page, whether more exist
 * (more == 1), the offset and the total.
 */
open class PageResult<T>(
    @SerializedName("list")
    var list: List<T>? = null,
    @SerializedName(value = "cursor", alternate = ["next_cb"])
    var cursor: String? = null,
    @SerializedName("more")
    var more: Int = 0,
    @SerializedName(value = "offset", alternate = ["t"])
    var offset: Long = 0,
    @SerializedName("total")
    var total: Int = 0
)
