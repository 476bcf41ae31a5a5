package unnamed

import androidx.room.Dao

/**
 * Access to the Feed table (cached feed rows).
 */
@Dao
interface FeedDao
