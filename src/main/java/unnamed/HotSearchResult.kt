package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The hot search words the server suggests.
 */
class HotSearchResult(
    @SerializedName("list")
    var list: List<SearchHotInfo>? = null
)
