package unnamed

/**
 * The post postId was put into the collection folder collectName.
 */
class PostCollectedEvent(val postId: Long, val collectName: String?)
