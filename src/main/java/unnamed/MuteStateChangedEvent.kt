package unnamed

/**
 * Posted when a volume key changed the player's mute state.
 */
class MuteStateChangedEvent
