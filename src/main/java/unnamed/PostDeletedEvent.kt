package unnamed

/**
 * Posted on the EventBus when the post postId has been deleted.
 */
class PostDeletedEvent(val postId: Long)
