/*
 * Keeps, per page name, the ids of posts received but not yet seen. Pages share one registry in
 * the companion object: record adds a response's posts, report removes one, pidArray reads what is
 * left and clear empties it. Every instance member locks its instance and find locks the
 * companion, so calls from different threads do not interleave on the same set.
 */
package unnamed

import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.entity.maga.post.IPost
import org.json.JSONArray

/**
 * The posts a feed page has received but not yet shown. Each page (by its page name) records the
 * posts of every response; a post is struck off once its row comes on screen; the next refresh
 * of the page sends the rest to the server as unexposed_pids and starts again.
 */
class PageExitReporter private constructor() {

    /**
     * Insertion order is kept, so pidArray lists ids in the order they arrived; a post received
     * twice is held once.
     */
    private val pids = LinkedHashSet<Long>()

    @Synchronized
    fun record(list: List<IPost>?) {
        // Entries that are not Post are skipped, and a null list does nothing.
        list?.forEach { if (it is Post) pids.add(it.id) }
    }

    @Synchronized
    fun report(pid: Long) {
        pids.remove(pid)
    }

    @Synchronized
    fun pidArray(): JSONArray = JSONArray().apply { pids.forEach { put(it) } }

    @Synchronized
    fun clear() {
        pids.clear()
    }

    companion object {
        /**
         * Entries are never removed, so each page name keeps one reporter for the life of the
         * process; a null name shares the entry under "".
         */
        private val pages = HashMap<String, PageExitReporter>()

        @JvmStatic
        @Synchronized
        fun find(pageName: String?): PageExitReporter =
            pages.getOrPut(pageName ?: "") { PageExitReporter() }

        @JvmStatic
        operator fun get(pageName: String?): PageExitReporter = find(pageName)
    }
}
