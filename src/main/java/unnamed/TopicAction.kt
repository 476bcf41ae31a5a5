package unnamed

import com.garnenix.us.maga.api.entity.Topic

/**
 * Topic action parameter.
 */
class TopicAction(
        val operator: Int,
        val data: Topic
)
