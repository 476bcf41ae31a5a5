package unnamed

/**
 * Posted (on LiveEventBus, "event_open_youth") once youth protection was switched on.
 */
class YouthModeOpenEvent
