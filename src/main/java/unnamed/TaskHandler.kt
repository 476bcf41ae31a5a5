package unnamed

/**
 * Runs the stat work of EventTracker; none is set, so the work runs on the StatDispatcher thread.
 */
interface TaskHandler
