package unnamed

/**
 * An entry of the combined search results.
 */
class ContentItem
