package unnamed

/**
 * Posted on the default EventBus when a post's like state changes.
 */
class LikeStateEvent
