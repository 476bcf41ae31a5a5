package unnamed

interface PushFilterDao {
    /**
     * Returns null when no filter has this message id.
     */
    fun findByPushMsgId(pushMsgId: String): PushFilter?

    fun countUsers(users: PushFilter): Long

    fun getPendingIds(currentTime: Long): List<Long>

    fun clearExpired(expireTime: Long)
}
