/*
 * One process-wide ConcurrentHashMap; clear may run from any thread, and instance returns the
 * object itself.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * Data kept in memory for the signed-in account; emptied whenever the session changes.
 */
object AppCache {
    private val entries = ConcurrentHashMap<String, Any>()

    fun instance(): AppCache = this

    fun clear() {
        entries.clear()
    }
}
