/*
 * Keeps one lazily built tab list for the process: the first read of tabList fills it, later
 * config updates are only saved, and defaultTabItem looks the popular tab up in it.
 */
package com.garnenix.us.maga.ui.tabs

import com.garnenix.us.maga.api.config.IndexTabItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import unnamed.JsonUtil

/**
 * The sub-tabs of the home feed pager. They are the tabs the config's "tabbar" gave on an earlier
 * start (kept as JSON in the Config preferences), else the built-in follow, popular and image tabs.
 * Each tab's index is its place in the pager.
 */
object HomeTabManager {

    private val tabs = ArrayList<IndexTabItem>()

    val tabList: ArrayList<IndexTabItem>
        get() {
            tryInit()
            return tabs
        }

    /**
     * Builds the tab list once, from the stored config tabs or the built-in ones.
     */
    @Synchronized
    fun tryInit() {
        // Once filled the list is never rebuilt, and @Synchronized keeps two first callers from
        // adding the tabs twice.
        if (tabs.isNotEmpty()) return
        // runBlocking holds the calling thread until the stored JSON is read.
        val stored = runBlocking { readCachedHomeTabJson() }
        val configured = try {
            if (stored == null || stored.length() == 0) emptyList()
            else JsonUtil.toList(stored.toString(), IndexTabItem::class.java).filter { !it.emptyTab() }
        } catch (e: Exception) {
            emptyList()
        }
        tabs.addAll(if (configured.isEmpty()) builtInTabs() else configured)
        // Indexes are set from list order, so the first tab is 0.
        tabs.forEachIndexed { i, tab -> tab.index = i }
    }

    /**
     * Stores the config's tab items for the next start; the pager on screen keeps its tabs.
     */
    fun onConfigLoaded(items: JSONArray?) {
        GlobalScope.launch(Dispatchers.IO) {
            saveHomeTabJson(items)
        }
    }

    /**
     * The popular tab, which the home pager opens on.
     */
    fun defaultTabItem(): IndexTabItem =
        tabList.firstOrNull { it.filter == HomeTab.POPULAR.getTabFilter() }
            ?: builtInTabs()[HomeTab.POPULAR.getTabPageIndex()].also { it.index = HomeTab.POPULAR.getTabPageIndex() }

    private fun builtInTabs(): List<IndexTabItem> = HomeTab.values().map {
        // Title, eName and filter come from the enum, eName repeating the filter.
        IndexTabItem(title = it.getTabTitle(), eName = it.getTabFilter(), filter = it.getTabFilter())
    }
}
