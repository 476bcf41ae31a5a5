/*
 * Wraps the pending-push DAO behind one lock so that each add, delete, purge and lookup runs one
 * at a time. Each new row is stamped with its creation time and an expiry 72 hours later. Purging
 * and lookup pass the current time to the DAO.
 */
package com.garnenix.us.maga.util.pull.data

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import unnamed.PushNotShowDao

internal object PushNotShowDbService {

    private val dao: PushNotShowDao = PushNotShowDataBase.database.pushNotShowDao

    private val lock = ReentrantLock()

    /**
     * 72 × 60 × 60 × 1000 = 259,200,000 ms.
     */
    private const val EXPIRED_DURATION = 72 * 60 * 60 * 1000L

    fun add(msgId: String?, pushData: String?): PendingPushData? {
        return lock.withLock {
            // The non-local return leaves withLock, which still releases the lock.
            if (msgId == null) {
                return null
            }
            val data = PendingPushData(msgId, pushData ?: "", System.currentTimeMillis(), EXPIRED_DURATION + System.currentTimeMillis())
            // A positive row id from insert means success, and the built row is returned.
            dao.insert(data).let { if (it > 0) data else null }
        }
    }

    fun delete(msgId: String?) {
        lock.withLock {
            dao.delete(msgId)
        }
    }

    fun updateLastShown() {
        lock.withLock {
            dao.deleteExpired(System.currentTimeMillis())
        }
    }

    fun findPending(): PendingPushData? {
        return lock.withLock {
            dao.findPending(System.currentTimeMillis())
        }
    }
}
