/*
 * Storage access for push filter records: lookup by message id, insert, and time-based expiry.
 */
package unnamed

import com.garnenix.us.maga.util.pull.db.PushFilterData

interface PushFilterDao {
    fun findById(pushMsgId: String): PushFilterData?

    fun insert(data: PushFilterData): Long

    fun getExpiredIds(currentTime: Long): List<Long>

    fun deleteExpired(currentTime: Long)
}
