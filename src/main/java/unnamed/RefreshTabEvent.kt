package unnamed

/**
 * Asks the home feed pages to load again if they are still empty for a signed-in user.
 */
class RefreshTabEvent
