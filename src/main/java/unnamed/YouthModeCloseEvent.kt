package unnamed

/**
 * Posted (on LiveEventBus, "event_close_youth") once youth protection was switched off.
 */
class YouthModeCloseEvent
