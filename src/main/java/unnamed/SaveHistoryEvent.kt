package unnamed

/**
 * Asks the search screen to keep the text in its search box in the search history.
 */
class SaveHistoryEvent
