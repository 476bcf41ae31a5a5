package unnamed

/**
 * Asks MainActivity to reload the profile behind the "me" tab and refresh its red dot.
 */
class MeTabRefreshEvent
