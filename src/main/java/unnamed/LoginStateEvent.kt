package unnamed

/**
 * Posted on the EventBus when a login attempt or a guest session has been saved, so screens
 * showing the account reload it.
 */
class LoginStateEvent
