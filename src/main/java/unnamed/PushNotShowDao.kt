/*
 * Data-access contract for pending pushes, keyed by message id and filtered by expiry time;
 * PushNotShowDaoImpl implements it over Room.
 */
package unnamed

import com.garnenix.us.maga.util.pull.data.PendingPushData

/**
 * The pushes waiting to be shown (table push_data_not_show_filter).
 */
interface PushNotShowDao {
    fun insert(data: PendingPushData): Long

    fun delete(msgId: String?)

    fun deleteExpired(currentTime: Long)

    /**
     * The oldest push that has not expired at [currentTime], or null.
     */
    fun findPending(currentTime: Long): PendingPushData?
}
