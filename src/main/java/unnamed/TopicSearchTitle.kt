package unnamed

/**
 * The title row put at the top of the topic search results; its text comes from its layout.
 */
class TopicSearchTitle
