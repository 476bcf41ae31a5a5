package unnamed

/**
 * The post was taken out of the user's collection.
 */
class DeleteCollectEvent(val postId: Long)
