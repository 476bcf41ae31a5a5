package cn.melbezo.frodo.api.model

import com.garnenix.us.maga.api.entity.Post
import com.google.gson.annotations.SerializedName

/**
 * One page of a post search; more == 1 when a further page can be asked for with the cursor.
 */
class PostSearchPageResult(
    @SerializedName("list")
    var list: List<Post>? = null,
    @SerializedName(value = "cursor", alternate = ["next_cb"])
    var cursor: String? = null,
    @SerializedName("more")
    var more: Int = 0,
    @SerializedName("total")
    var total: Int = 0
)
