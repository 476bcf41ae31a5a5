package unnamed

import com.garnenix.us.maga.api.entity.TopicDetail

/**
 * Callback of a topic detail load: the loaded detail, or the failure.
 */
interface TopicDetailListener {
    fun onDetailLoaded(result: TopicDetail)
    fun onFailed(e: Throwable)
}
