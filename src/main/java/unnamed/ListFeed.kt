/*
 * Gson model holding the list_feed array, null when the JSON lacks it.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ListFeed(
    @SerializedName("list_feed") val list: List<FeedItem>? = null
)
