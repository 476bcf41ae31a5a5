/*
 * Gson model for one hot-search entry, with JSON keys mapped by SerializedName and empty or zero
 * defaults for each field.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class SearchHotInfo(
    @SerializedName("type")
    var type: String = "",
    @SerializedName("hot_word")
    var content: String = "",
    @SerializedName("img_url")
    var iconUrl: String = "",
    @SerializedName("id")
    var id: Long = 0,
    @SerializedName("tag")
    var tag: String = ""
) {
    /**
     * The empty companion allows extension functions to be declared on it.
     */
    companion object
}
