package unnamed

/**
 * A past search shown in a list of search history.
 */
class SearchHistoryItem(val text: String?)
