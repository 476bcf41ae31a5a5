/*
 * Implementations run plain, non-suspending reads and writes of InsightTask rows on one table,
 * returning when done.
 */
package unnamed

/**
 * Access to the CrashTask table of the insight database.
 */
interface CrashTaskDao {
    fun insert(task: InsightTask)

    fun update(task: InsightTask)

    /**
     * The oldest task that was not reported yet, null when there is none.
     */
    fun findPendingTask(): InsightTask?

    /**
     * Closes the database once the caller is done with it; the next use opens it again.
     */
    fun release()
}
