package unnamed

/**
 * The prompt row at the top of the saved-emoticon grid.
 */
class CollectTitleEntity(val title: String)
