package unnamed

import com.garnenix.us.maga.api.entity.TopicPart

/**
 * A topic part chosen in the part list of the topic picker.
 */
class PartEvent(val part: TopicPart?)
