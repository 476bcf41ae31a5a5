package unnamed

/**
 * Posted after MainActivity reloaded the signed-in member's profile.
 */
class ProfileRefreshedEvent
