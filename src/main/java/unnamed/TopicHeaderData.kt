package unnamed

/**
 * The title row above a section of the discovery list.
 */
class TopicHeaderData(val title: String?)
