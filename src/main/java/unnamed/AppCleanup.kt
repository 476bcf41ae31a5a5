/*
 * All the work is done by VideoStatRegistry.clearAll; nothing else is freed here.
 */
package unnamed

/**
 * Frees what the main screen leaves behind when it is destroyed: the open video stat sessions.
 */
object AppCleanup {
    fun clear() {
        VideoStatRegistry.clearAll()
    }
}
