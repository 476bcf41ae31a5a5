/*
 * Sends both reports through EventTracker. report sends one tab's id, filter and title as a click
 * under its page name. reportTabs sends all the tab page names as one expose event for the index
 * page.
 */
package unnamed

import com.garnenix.us.maga.api.config.IndexTabItem

/**
 * Reports the home feed tabs: which tabs the pager shows, and each tab the user turns to.
 */
object HomeTabHelper {

    fun report(item: IndexTabItem) {
        val params = HashMap<String, Any>()
        params["tab_id"] = item.tabId
        // A null filter is sent as an empty string because the param map holds only non-null
        // values.
        params["filter"] = item.filter ?: ""
        params["title"] = item.title()
        EventTracker.trackCustom("click", "tab", item.pageName(), null, item.pageName(), params)
    }

    fun reportTabs(tabs: List<IndexTabItem>) {
        val params = HashMap<String, Any>()
        // For example, tabs with page names a and b give "a,b", and an empty list gives an empty
        // string.
        params["tabs"] = tabs.joinToString(",") { it.pageName() }
        EventTracker.trackCustom("expose", "tab", "index", null, null, params)
    }
}
