package unnamed

/**
 * list stays null when the "list_feed" key is absent from the JSON.
 */
data class ListFeed(
    @SerializedName("list_feed") val list: List<FeedItem>? = null
)
