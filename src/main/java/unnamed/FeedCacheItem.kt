package unnamed

import com.garnenix.us.maga.api.entity.Post

/**
 * One row of the Feed table: a post of a home tab's cached list, at its place in the list.
 */
class FeedCacheItem(
    val pid: Long,
    val ctype: Int,
    val post: Post,
    val position: Int,
    val tabIndex: Int
)
