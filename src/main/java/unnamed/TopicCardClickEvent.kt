package unnamed

/**
 * Posted on the bus when a recommended topic card is tapped, before its detail screen opens.
 */
class TopicCardClickEvent
