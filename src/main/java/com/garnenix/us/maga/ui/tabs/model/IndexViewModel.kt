/*
 * Drives one feed tab: loadRemote (refresh, cancelling the previous job) and loadMore (append,
 * skipped while a request is in flight) build request parameters and run indexAPI. indexAPI
 * prepares the posts with buildPostList and hands them to an OnPageLoadListener. loadWithCache
 * shows persisted posts at startup, or falls back to the network when none are stored. saveCache
 * and flushCache persist up to 80 posts around the scroll position, together with the tool list
 * and that position. Until setTabItem is called, keys and page names fall back to HomeTabManager's
 * default tab. The fields loadJob and requesting coordinate loads, and saving keeps saves from
 * overlapping.
 */
package com.garnenix.us.maga.ui.tabs.model

import androidx.lifecycle.viewModelScope
import cn.melbezo.frodo.api.model.BaseViewModel
import cn.melbezo.frodo.api.model.OnPageLoadListener
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.analytic.reporter.AppCommonReport
import com.garnenix.us.maga.analytic.ui.UserInfoSelectorManager
import com.garnenix.us.maga.api.EmptyResultException
import com.garnenix.us.maga.api.NoConnectivityException
import com.garnenix.us.maga.api.config.IndexTabItem
import com.garnenix.us.maga.api.entity.IndexPostList
import com.garnenix.us.maga.api.entity.NotifyOpenPop
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.entity.ToolItem
import com.garnenix.us.maga.api.entity.maga.post.IPost
import com.garnenix.us.maga.api.entity.maga.post.ToolListPost
import com.garnenix.us.maga.draft.database.DraftRepository
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.tabs.HomeTabManager
import com.solvevio.network.ClientErrorException
import com.xunzhijishu.ciyuanmao.R
import java.io.IOException
import java.net.ConnectException
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.FeedCache
import unnamed.FeedCacheItem
import unnamed.FeedCacheStore
import unnamed.IndexLoadFinishEvent
import unnamed.Logger
import unnamed.PageExitReporter
import kotlinx.coroutines.Dispatchers
import com.alibaba.fastjson.JSON
import org.greenrobot.eventbus.EventBus

/**
 * Loads, caches and persists the index feed of one tab.
 */
class IndexViewModel : BaseViewModel() {
    /**
     * Holds the job of the latest loadRemote or loadMore. loadRemote and cancelLoad cancel it, and
     * indexAPI's finally compares it with the running job to decide whether to clear requesting.
     */
    private var loadJob: Job? = null
    /**
     * While null, keys and page names use HomeTabManager.defaultTabItem(). loadFeedCache returns
     * null, and requests carry no filter or buss_name.
     */
    private var tabItem: IndexTabItem? = null

    /**
     * Volatile because flushCache runs saveCache on an IO thread while other calls may come from
     * elsewhere.
     */
    @Volatile
    private var saving = false

    /**
     * Written inside the load coroutine by indexAPI and read by canLoadMore and loadMore, possibly
     * on other threads.
     */
    @Volatile
    private var requesting = false

    private val draftRepository = DraftRepository()
    private val indexRepository = IndexRepository()

    /**
     * Load feed cache from persistence on background thread
     */
    private suspend fun loadFeedCache(): List<FeedCacheItem>? {
        // Any exception becomes null, so loadWithCache treats a failed read the same as an empty
        // cache.
        return withContext(Dispatchers.IO) {
            try {
                // 根据不同Tab加载不同的缓存
                if (this@IndexViewModel.tabItem == null) return@withContext null
                FeedCacheStore.loadFeed(this@IndexViewModel.tabItem!!)
            } catch (ignore: Exception) {
                null
            }
        }
    }

    /**
     * Returns a copy of the post list when drafts exist, otherwise the list itself
     */
    private suspend fun wrapper(list: List<IPost>): List<IPost> {
        return withContext(Dispatchers.IO) {
            // The drafts only decide whether a new list is returned; none of them are merged into
            // the result.
            val drafts = draftRepository.loadAllDrafts()
            if (drafts.isNullOrEmpty()) {
                list
            } else {
                val result = mutableListOf<IPost>()
                result.addAll(list)
                result
            }
        }
    }

    fun setTabItem(tabValue: IndexTabItem?) {
        tabItem = tabValue
    }

    /**
     * Build final post list with tool list and validation
     */
    private fun buildPostList(
        postList: List<IPost>?,
        toolList: List<ToolItem>?,
        append: Boolean
    ): MutableList<IPost> {
        val result = mutableListOf<IPost>()
        // applyPageName mutates the posts in place, so the page name is stamped on appended pages
        // too.
        val posts: List<IPost> = applyPageName(postList) ?: emptyList()

        // Add tool list post (for refresh only)
        if (!append) {
            // Invalid items are dropped, and if none remain no ToolListPost is added, so the list
            // starts with the first post.
            val validToolItems = toolList?.filter { it.isValid() } ?: emptyList()
            if (validToolItems.isNotEmpty()) {
                result.add(ToolListPost(validToolItems))
            }
        }

        result.addAll(posts)
        return result
    }

    /**
     * Checks whether the post list is empty; has no further effect
     */
    private fun checkPostList(postList: List<IPost>?) {
        if (postList?.isEmpty() == true) return
    }

    /**
     * 立即刷新Feed缓存
     */
    fun flushCache(
        currentPosition: Int,
        list: List<Post>,
        toolListPost: ToolListPost?
    ) {
        // The save runs in GlobalScope, not viewModelScope, so it is not cancelled when the
        // ViewModel is cleared.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // Errors are only logged. If another save is already running, saveCache returns at
                // once and this flush writes nothing.
                saveCache(currentPosition, list, toolListPost)
            } catch (e: Exception) {
                Logger.info("IndexViewModel", "flushCache error=$e")
            }
        }
    }

    /**
     * Save feed cache to persistence.
     */
    fun saveCache(
        currentPosition: Int,
        list: List<Post>,
        toolListPost: ToolListPost?
    ) {
        // The flag stops a second save from starting while one is running. It is cleared in
        // finally, whether the save completes or throws.
        if (saving) return
        saving = true
        try {

        // The raw position is written first; in the trimming branch it is overwritten with the
        // position inside the saved window.
        val usagePrefs = MemberProfileManager.getUsagePrefs()
        usagePrefs.edit().putInt("index_position", currentPosition).apply()

        // Save tool list
        saveToolListCache(toolListPost)

        // Save feed
        val processedPostList = mutableListOf<FeedCacheItem>()
        // With 80 or fewer posts, every post is stored with its list index as order and with the
        // tab's index.
        if (list.size <= MAX_INDEX_POST_SIZE_TO_SAVE) {
            // 不需要裁剪列表，直接保存当前的列表数据
            for (i in list.indices) {
                processedPostList.add(
                    FeedCacheItem(
                        list[i].id,
                        0,
                        list[i],
                        i,
                        (tabItem ?: HomeTabManager.defaultTabItem()).index
                    )
                )
            }
            // The store is keyed by page name, using the same fallback as the other keys.
            val pageName = tabItem?.pageName() ?: HomeTabManager.defaultTabItem().pageName()
            FeedCacheStore.saveFeed(pageName, processedPostList)
        } else {
            // 列表超过80条，需要截取当前位置±40，得到Post列表进行保存
            var subStart = -1
            var subEnd = -1
            val maxSize = MAX_INDEX_POST_SIZE_TO_SAVE
            if (list != null && !list.isEmpty() && list.size > maxSize) {
                // 截取
                subStart = currentPosition - if (maxSize / 2 != 0) (maxSize / 2) else 1
                subEnd = currentPosition + if (maxSize / 2 != 0) (maxSize / 2) else 1

                if (subStart < 0) {
                    subStart = 0
                }

                // Example: position 10 of 200 gives start -30, clamped to 0, and end 50, which is
                // widened to 80, so posts 0..79 are saved.
                if (subEnd - subStart < maxSize) {
                    subEnd = subStart + maxSize
                }

                //处理边界情况
                if (subEnd > list.size) subEnd = list.size

                //不会越界，防护
                if (subEnd - subStart < maxSize && subStart > 0) {
                    // Example: position 190 of 200 gives start 150 and end 230, clipped to 200.
                    // The 50-post window is short by 30, so start moves back to 120 and posts
                    // 120..199 are saved.
                    subStart -= (maxSize - (subEnd - subStart))
                }
                //防护
                if (subStart < 0) subStart = 0
            }
            // The copy lets the sublist and the reads below work on a snapshot instead of the
            // caller's list.
            var listToSave: CopyOnWriteArrayList<Post> =
                CopyOnWriteArrayList<Post>(list)
            // Trimming only happens for a valid window; otherwise the first 80 posts of the copy
            // are saved and the raw position stays stored.
            if (listToSave.size > maxSize && (subStart != -1) && (subEnd != -1) && subStart >= 0 && subEnd <= listToSave.size && subStart < subEnd) {
                val totalSize = listToSave.size
                // This is the index of the current post inside the saved window; in the second
                // example it is 190 - 120 = 70.
                val realyPosition = currentPosition - subStart
                Logger.debug(
                    "IndexViewModel", "currentPositon is 【" + currentPosition + "】" +
                            " total size is【" + totalSize + "】" + "subStart is【" + subStart + "】" +
                            "subEnd is【" + subEnd + "】" + "realyPosition is " + "【" + realyPosition +
                            "】"
                )
                // 因为使用了List保存缓存数据，因此，无法直接在subList的基础上进行修改，需要创建新的集合，否则会抛异常
                listToSave = CopyOnWriteArrayList<Post>(listToSave.subList(subStart, subEnd))
                // Only a non-negative relative position replaces the raw one written earlier.
                if (realyPosition >= 0) {
                    usagePrefs.edit().putInt("index_position", realyPosition)
                        .apply()
                }
            }
            // The cap keeps at most 80 posts even if no trimming happened, and order indexes
            // restart at 0 inside the window.
            for (i in 0 until listToSave.size.coerceAtMost(maxSize)) {
                val post = listToSave[i]
                processedPostList.add(
                    FeedCacheItem(
                        post.id,
                        0,
                        post,
                        i,
                        (tabItem ?: HomeTabManager.defaultTabItem()).index
                    )
                )
            }
            val pageName = tabItem?.pageName() ?: HomeTabManager.defaultTabItem().pageName()
            FeedCacheStore.saveFeed(pageName, processedPostList)
        }
        } finally {
            // The flag is cleared on both success and exception, so a failed save does not block
            // later saves.
            saving = false
        }
    }

    /**
     * Get last refresh time key for this tab.
     */
    fun getLastRefreshKey(): String {
        val tab = this.tabItem
        // This key uses the tab's filter, not its page name, so tabs with the same filter share
        // one refresh time.
        return "index_last_refresh_" + (if (tab == null) HomeTabManager.defaultTabItem().filter else tab.filter)
    }

    /**
     * 获取tool_list的缓存key
     */
    fun getToolListKey(): String {
        val tab = this.tabItem
        // loadToolListCache and saveToolListCache both use this key, so tool lists are kept per
        // page name.
        return (tab?.pageName() ?: HomeTabManager.defaultTabItem().pageName()) + "_tool_list"
    }

    /**
     * Fetch index data from network and process response.
     * @param json Query parameters
     * @param append Whether this is a load more operation
     * @param listener Callback listener for success/error
     * @param notifyPopCallback Callback when notify pop data is received
     */
    suspend fun indexAPI(
        json: JSONObject,
        append: Boolean,
        listener: OnPageLoadListener<IPost>,
        notifyPopCallback: ((NotifyOpenPop) -> Unit)?
    ) {
        try {
            Logger.info("indexAPI-", "append=$append")
            // This flag stops loadMore from starting while a request is in flight. It is reset in
            // finally on success, failure and cancellation, unless a newer load has replaced this one.
            requesting = true

            if (this.tabItem == null) {
                // Without a tab, the report uses "index-popular" as the current page.
                AppCommonReport.putFromAndCurPage(null, "index-popular", json)
            } else {
                AppCommonReport.putFromAndCurPage(null, this.tabItem!!.pageName(), json)
            }

            // fetchIndex errors are not handled here; they propagate to the catch below and are
            // mapped to listener failures.
            val result: IndexPostList? = indexRepository.fetchIndex(json)
            val response: List<IPost>? = result?.list

            // Validate response
            if (result == null || response == null || response.isEmpty()) {
                Logger.info("indexAPI-", "error=EmptyResultException")
                listener.onFailed(EmptyResultException(ResourceUtils.getString(R.string.hint_empty_recommend)))
                return
            }

            checkPostList(response)
            // Index Response Dispose, post list 's prehandle
            val thePostList: List<IPost> =
                buildPostList(response, result.toolList, append)

            // Save last refresh time
            val usagePrefs = MemberProfileManager.getUsagePrefs()
            // The time is stored only after a non-empty response; isRefreshExpired reads it.
            usagePrefs.edit().putLong(getLastRefreshKey(), System.currentTimeMillis()).apply()

            // Deliver to listener
            if (append) {
                listener.onSuccess(thePostList, true)
            } else {
                // Only refreshes pass through wrapper; appended pages go straight to the listener.
                val finalList = wrapper(thePostList)
                listener.onSuccess(finalList, false)
            }
            // Handle notify pop
            result.notifyPop?.let { pop ->
                if (pop.isValid() && notifyPopCallback != null) {
                    notifyPopCallback(pop)
                }
            }
            // Hand the received posts to this page's tracker
            val pageName = this.tabItem?.pageName()
            // The raw response is recorded, without the tool post. loadRemote sends these ids as
            // unexposed_pids on the next refresh.
            PageExitReporter.find(pageName).record(response)
        } catch (throwable: Throwable) {
            // Cancellation is rethrown so the coroutine actually stops; finally still runs.
            if (throwable is CancellationException) throw throwable
            Logger.info("indexAPI-", "error catch=$throwable")
            throwable.printStackTrace()

            // ConnectException is an IOException, so every IO failure is reported as a connection
            // error, with the original throwable kept as the cause.
            if (throwable is NoConnectivityException ||
                throwable is ConnectException ||
                throwable is IOException
            ) {
                listener.onFailed(
                    NoConnectivityException(
                        ResourceUtils.getString(R.string.error_hint_server_connection_error),
                        throwable
                    )
                )
            } else if (throwable is ClientErrorException) {
                // The message of a client error is shown to the user unchanged.
                listener.onFailed(EmptyResultException(throwable.message))
            } else {
                listener.onFailed(EmptyResultException(ResourceUtils.getString(R.string.hint_empty_recommend)))
            }
        } finally {
            // Example: loadRemote cancels job A and launches B. A's finally sees itself cancelled
            // and no longer loadJob, so it leaves requesting set for B.
            val job = currentCoroutineContext()[Job]
            if (job?.isCancelled != true || loadJob === job) {
                requesting = false
            }
            // Post the load-finished event
            EventBus.getDefault().post(IndexLoadFinishEvent())
        }
    }

    /**
     * Whether the last refresh of this tab is more than one hour ago
     */
    fun isRefreshExpired(): Boolean {
        val lastRefresh = MemberProfileManager.getUsagePrefs().getLong(getLastRefreshKey(), 0L)
        // A tab that was never refreshed stores 0 and never counts as expired; 3600000 ms is one
        // hour.
        return System.currentTimeMillis() - lastRefresh > 3600000L && lastRefresh > 0L
    }

    /**
     * Whether no index request is running
     */
    fun canLoadMore(): Boolean {
        return !requesting
    }

    /**
     * Load more posts (scroll down)
     */
    fun loadMore(
        listener: OnPageLoadListener<IPost>,
        notifyPopCallback: ((NotifyOpenPop) -> Unit)?
    ) {
        // Returns without any callback while a request is in flight; otherwise the new job
        // replaces loadJob.
        if (requesting) return

        loadJob = viewModelScope.launch {
            val p = JSONObject()
            // Appends send "up"; refreshes in loadRemote send "down".
            p.put("direction", "up")

            // 添加h_参数
            if (UserInfoSelectorManager.hasGenderSelection()) {
                p.put("h_gender", UserInfoSelectorManager.genderSelection)
            }
            if (UserInfoSelectorManager.hasAgeSelection()) {
                p.put("h_age", UserInfoSelectorManager.ageSelection)
            }

            // 添加Tab特定参数
            tabItem?.let { tab ->
                p.put("filter", tab.filter)
                if (!tab.bussName.isNullOrEmpty()) {
                    p.put("buss_name", tab.bussName)
                }
            }

            indexAPI(p, true, listener, notifyPopCallback)
        }
    }

    /**
     * Refresh feed data from remote
     * @param listener Callback listener
     * @param notifyPopCallback Callback when notify pop data is received
     */
    fun loadRemote(
        listener: OnPageLoadListener<IPost>,
        notifyPopCallback: ((NotifyOpenPop) -> Unit)? = null
    ) {
        // A cancelled earlier load does not reach its listener unless it had already delivered.
        loadJob?.cancel()

        loadJob = viewModelScope.launch {
            val p = JSONObject()
            tabItem?.let { tab ->
                p.put("filter", tab.filter)
                if (!tab.bussName.isNullOrEmpty()) {
                    p.put("buss_name", tab.bussName)
                }
            }

            p.put("direction", "down")

            // 把本页记录的 pid 随刷新请求传给后端，并清空记录
            val unexposed_pids = if (PageExitReporter.find(
                    tabItem?.pageName()
                ) != null
            ) {
                val pids = PageExitReporter.find(tabItem?.pageName()).pidArray()
                PageExitReporter.find(tabItem?.pageName()).clear()
                pids
            } else null
            if (unexposed_pids != null) {
                p.put("unexposed_pids", unexposed_pids)
            }

            // 添加h_参数
            if (UserInfoSelectorManager.hasGenderSelection()) {
                p.put("h_gender", UserInfoSelectorManager.genderSelection)
            }
            if (UserInfoSelectorManager.hasAgeSelection()) {
                p.put("h_age", UserInfoSelectorManager.ageSelection)
            }

            indexAPI(p, false, listener, notifyPopCallback)
        }
    }

    /**
     * Load feed cache and display
     */
    fun loadWithCache(
        listener: OnPageLoadListener<IPost>,
        stopFresh: suspend () -> Unit
    ) {
        viewModelScope.launch {
            val feedCache = loadFeedCache()

            // An empty or unreadable cache makes logged-in users fetch from the network;
            // logged-out users only stop the refresh indicator.
            if (feedCache.isNullOrEmpty()) {
                if (!AuthManager.isLoggedOut()) {
                    loadRemote(listener)
                } else {
                    stopFresh()
                }
            } else {
                val usagePrefs = MemberProfileManager.getUsagePrefs()
                // The position is the one written by saveCache, with 0 when none is stored.
                val position = usagePrefs.getInt("index_position", 0)
                val cachedPosts = ArrayList<IPost>()

                // Load tool list cache
                loadToolListCache()?.let { cachedPosts.add(it) }

                for (entry in feedCache) {
                    // Cached posts whose deleteStatus is not 0 are left out.
                    if (entry.post.deleteStatus == 0) {
                        cachedPosts.add(entry.post)
                    }
                }

                // Cached lists go through the same wrapper step as fresh refreshes.
                val finalList = wrapper(cachedPosts)
                listener.cached(position, finalList)
            }
        }
    }

    /**
     * Cancel any ongoing load operations
     */
    fun cancelLoad() {
        // Only loadJob is cancelled; the coroutine of loadWithCache and any flushCache save keep
        // running.
        loadJob?.cancel()
    }

    /**
     * Load tool list cache.
     * @return ToolListPost if cache exists, null otherwise
     */
    fun loadToolListCache(): ToolListPost? {
        val key = getToolListKey()
        // A missing key and an empty string both mean there is no tool list.
        val json = FeedCache.read(key, false) ?: ""
        if (json.isEmpty()) {
            return null
        }
        return try {
            // Malformed JSON throws here; the catch logs it and returns null.
            val toolItems = JSON.parseArray(
                json,
                ToolItem::class.java
            )
            val validItems = toolItems?.filter { it.isValid() } ?: emptyList()
            if (validItems.isEmpty()) null else ToolListPost(validItems)
        } catch (e: Exception) {
            Logger.info("IndexViewModel", "loadToolListCache error=$e")
            null
        }
    }

    /**
     * Save tool list as JSON array.
     * Only saves valid items.
     */
    fun saveToolListCache(toolListPost: ToolListPost?) {
        val key = getToolListKey()
        val items = toolListPost?.toolItems?.filter { it.isValid() } ?: emptyList()
        if (items.isNotEmpty()) {
            val json: String = JSON.toJSONString(items)
            FeedCache.write(key, json, false)
        } else {
            // Writing an empty string clears any earlier list, so loadToolListCache then returns
            // null.
            FeedCache.write(key, "", false)
        }
    }

    companion object {
        /**
         * This is the size of the saved window; half of it, 40, is the radius around the current
         * position.
         */
        private const val MAX_INDEX_POST_SIZE_TO_SAVE = 80
    }

    /**
     * Set page name for posts before adding to UI list.
     */
    private fun applyPageName(list: List<IPost>?): List<IPost>? {
        // Post instances are changed in place, other IPost types are left alone, and null passes
        // through as null.
        list?.forEach { post ->
            if (post is Post) {
                post.indexPageName = this.tabItem?.pageName()
            }
        }
        return list
    }
}
