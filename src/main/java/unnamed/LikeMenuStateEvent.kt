package unnamed

/**
 * Posted when the like/unread state behind the message tab changes; MainActivity then refreshes
 * the unread badge.
 */
class LikeMenuStateEvent
