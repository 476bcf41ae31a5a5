/*
 * Reads and replaces the cached post list of each tab through the database's FeedDao. Saving first
 * resolves a tab index from the page name, then writes off the calling thread.
 */
package unnamed

import com.garnenix.us.maga.api.config.IndexTabItem
import com.garnenix.us.maga.storage.AppDatabase
import com.garnenix.us.maga.ui.tabs.HomeTabManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The home tabs' cached post lists, kept in the Feed table by tab index.
 */
object FeedCacheStore {

    /**
     * Reads the database; call it off the main thread.
     */
    fun loadFeed(tab: IndexTabItem): List<FeedCacheItem> =
        AppDatabase.getInstance().getThirdDao().queryFeed(tab.index)

    /**
     * Replaces the cached list of the tab with this page name; the write runs in the background.
     */
    fun saveFeed(pageName: String, items: List<FeedCacheItem>) {
        // The tab is found by page name first, else by the first item's own tabIndex; with
        // neither, nothing is saved or deleted.
        val tabIndex = HomeTabManager.tabList.firstOrNull { it.pageName() == pageName }?.index
            ?: items.firstOrNull()?.tabIndex
            ?: return
        // The copy is taken now, so later changes to the caller's list cannot reach the background
        // write.
        val rows = ArrayList(items)
        // GlobalScope keeps the write running after the caller's screen is gone.
        GlobalScope.launch(Dispatchers.IO) {
            AppDatabase.getInstance().getThirdDao().replaceFeed(tabIndex, rows)
        }
    }
}
