package unnamed

/**
 * The footer row at the end of the saved-emoticon grid.
 */
class CollectFooterEntity(val text: String)
