package unnamed

/**
 * Marks the notification timer row, first in a message list, as closed by the user.
 */
class CloseTimerEvent
