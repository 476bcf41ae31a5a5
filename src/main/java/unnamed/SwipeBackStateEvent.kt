package unnamed

/**
 * Turns the swipe-back of the screen in front on or off.
 */
class SwipeBackStateEvent(val isEnabled: Boolean)
