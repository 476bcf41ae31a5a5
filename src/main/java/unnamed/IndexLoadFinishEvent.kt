package unnamed

/**
 * Posted when a home feed request has ended, however it ended; the home screen stops its
 * refresh animation.
 */
class IndexLoadFinishEvent
