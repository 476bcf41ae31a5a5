package unnamed

import androidx.room.Dao

/**
 * Access to the Feed table (cached feed rows) and the TopicHistory table (topics posted to).
 */
@Dao
interface FeedDao {
    /**
     * Saves a topic as just used; the row of the same topic id is replaced.
     */
    fun insert(record: TopicRecord)

    /**
     * The topics last used before time, most recent first.
     */
    fun queryBefore(time: Long): List<TopicRecord>

    /**
     * The cached posts of the home tab at tabIndex, in list order.
     */
    fun queryFeed(tabIndex: Int): List<FeedCacheItem>

    /**
     * Replaces the cached posts of the home tab at tabIndex with items.
     */
    fun replaceFeed(tabIndex: Int, items: List<FeedCacheItem>)
}
