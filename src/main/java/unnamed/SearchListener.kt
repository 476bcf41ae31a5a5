/*
 * Two callbacks, one for results and one for failure. Every argument is nullable, so implementers
 * must handle null lists, a null map and a null exception.
 */
package unnamed

import com.garnenix.us.maga.api.entity.Topic

/**
 * Told the result of a topic search: the recently used topics by name, the topics found, whether
 * they are the hot list (empty keyword) and whether more pages follow; or the failure.
 */
interface SearchListener {

    fun onSearchResult(
        historyTopicList: Map<String, Topic>?,
        topicList: List<Topic>?,
        isHot: Boolean,
        hasMore: Boolean
    )

    fun onSearchError(exception: Exception?)
}
