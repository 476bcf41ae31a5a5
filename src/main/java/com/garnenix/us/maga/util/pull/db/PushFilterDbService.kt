/*
 * Keeps a table of push message ids so the same message can be detected again. All reads and
 * writes share one reentrant lock. Rows expire 72 hours after insertion, and expired rows can be
 * purged in the background or their ids listed.
 */
package com.garnenix.us.maga.util.pull.db

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import unnamed.PushFilterDao

object PushFilterDbService {

    private val dao: PushFilterDao = PushFilterDataBase.dao

    private val lock: ReentrantLock = ReentrantLock()

    private const val EXPIRED_DURATION = 72 * 60 * 60 * 1000L

    /**
     * Try to insert a push id to the database unless it already exists.
     */
    fun existAndInsert(pushMsgId: String?, postId: Long?, pushData: String?): PushFilterData? {
        // The lock is reentrant, so exists and insert can take it again here. This keeps the check
        // and the insert atomic against other calls on this service.
        return lock.withLock {
            if (exists(pushMsgId)) {
                // Null here means the id is already stored.
                return null
            }
            insert(pushMsgId, postId, pushData)
        }
    }

    fun exists(pushMsgId: String?): Boolean {
        return lock.withLock {
            if (pushMsgId == null) {
                return false
            }
            dao.findById(pushMsgId) != null
        }
    }

    fun insert(msgId: String?, postId: Long?, pushData: String?): PushFilterData? {
        return lock.withLock {
            if (msgId == null) {
                return null
            }
            try {
                // A null postId is stored as 0 and null data as an empty string.
                val data = PushFilterData(msgId, postId
                        ?: 0L, pushData ?: "", System.currentTimeMillis(), System.currentTimeMillis() + EXPIRED_DURATION)
                dao.insert(data).let { if (it > 0) data else null }
            } catch (ignore: Exception) {
                null
            }
        }
    }

    /**
     * Lets outside code hold the same lock across several calls.
     */
    fun getLock() = lock

    fun clearInvalidDataAsync() {
        // Returns at once, and the deletion runs later on the IO dispatcher under the lock.
        MainScope().launch(Dispatchers.IO) {
            getLock().withLock {
                dao.deleteExpired(System.currentTimeMillis())
            }
        }
    }

    fun getExpiredIds(): List<Long> {
        return getLock().withLock {
            dao.getExpiredIds(System.currentTimeMillis())
        }
    }
}
