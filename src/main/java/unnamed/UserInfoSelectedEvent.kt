package unnamed

/**
 * Posted when the user came back from choosing gender and age.
 */
class UserInfoSelectedEvent
