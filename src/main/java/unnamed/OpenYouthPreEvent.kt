package unnamed

/**
 * Posted (on LiveEventBus, "event_open_youth_pre") just before youth protection is switched on.
 */
class OpenYouthPreEvent
