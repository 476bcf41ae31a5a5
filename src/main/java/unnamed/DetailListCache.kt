/*
 * save stores the caller's list itself, not a copy, and a null list clears both entries for that
 * page. append adds to that same list object, so anyone holding it sees the new items. Before any
 * save, append does nothing.
 */
package unnamed

import com.garnenix.us.maga.api.entity.maga.post.IPost

/**
 * The feed list a post detail was opened from, by the feed's page name, with the id of the post
 * opened, so the detail can page through the feed; pages the feed loads later are added to it.
 */
object DetailListCache {

    private val lists = HashMap<String, MutableList<IPost>>()
    private val openedPids = HashMap<String, Long>()

    fun save(pageName: String, pid: Long, list: MutableList<IPost>?) {
        if (list == null) {
            lists.remove(pageName)
            openedPids.remove(pageName)
        } else {
            lists[pageName] = list
            openedPids[pageName] = pid
        }
    }

    fun append(pageName: String, items: List<IPost>) {
        lists[pageName]?.addAll(items)
    }
}
