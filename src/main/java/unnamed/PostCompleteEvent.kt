package unnamed

/**
 * Posted when the video of the post detail is about to end.
 */
class PostCompleteEvent
