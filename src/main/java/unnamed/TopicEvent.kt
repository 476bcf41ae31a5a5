package unnamed

import com.garnenix.us.maga.api.entity.Topic

/**
 * A topic that changed: type 1 followed (or picked), 2 unfollowed (or a search pick); position is
 * where a list should put it.
 */
class TopicEvent(val type: Int, val position: Int, val topic: Topic?) {
    constructor(topic: Topic?, type: Int) : this(type, 0, topic)
}
