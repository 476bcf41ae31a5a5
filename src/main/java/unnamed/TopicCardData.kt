package unnamed

import com.garnenix.us.maga.api.entity.Topic
import com.google.gson.annotations.SerializedName

/**
 * One card of the discovery topic feed.
 */
class TopicCardData(
    @SerializedName("topic")
    var topic: Topic? = null
)
