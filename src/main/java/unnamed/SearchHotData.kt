package unnamed

/**
 * The hot search words row of the discovery list; items are shown once isLoaded is set.
 */
class SearchHotData(
    var items: List<SearchHotInfo>? = null,
    var isLoaded: Boolean = false
)
