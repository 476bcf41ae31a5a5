package unnamed

/**
 * One entry of the "list_feed" array of ListFeed.
 */
class FeedItem
