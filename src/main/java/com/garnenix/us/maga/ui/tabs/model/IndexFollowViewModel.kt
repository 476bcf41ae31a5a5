/*
 * Drives a paged feed of followed posts. loadWithCache first tries a per-page cached JSON list and
 * gives it to the listener, and falls back to a remote fetch when the cache is empty or has no
 * posts. loadRemote and loadNextPage build a request from an offset and the post-type list, and
 * indexAPI runs it. The offset and more fields are shared: the cache path and every fetch update
 * them, so loadNextPage continues from whichever set them last. Only one request job is kept, and
 * the volatile loading flag gates next-page requests.
 */
package com.garnenix.us.maga.ui.tabs.model

import androidx.lifecycle.viewModelScope
import cn.melbezo.frodo.api.model.BaseViewModel
import cn.melbezo.frodo.api.model.OnPageLoadListener
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.analytic.reporter.AppCommonReport
import com.garnenix.us.maga.api.EmptyResultException
import com.garnenix.us.maga.api.NoConnectivityException
import com.garnenix.us.maga.api.config.IndexTabItem
import com.garnenix.us.maga.api.entity.IndexFollowPostList
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.entity.maga.post.IPost
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.tabs.HomeTabManager
import com.xunzhijishu.ciyuanmao.R
import com.solvevio.network.ClientErrorException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.FeedCache
import unnamed.IndexLoadFinishEvent
import unnamed.JsonUtil
import unnamed.Logger
import unnamed.PageExitReporter
import java.io.IOException
import java.net.ConnectException

class IndexFollowViewModel : BaseViewModel() {

    private var tabItem: IndexTabItem? = null

    @Volatile
    private var loading: Boolean = false

    private var offset: String = ""
    private var more: Int = 0

    private val repository = IndexFollowRepository()

    private val pageName: String
        get() {
            // With no bound tab item, the default tab's page name is used, so clearCache and the
            // cache read share that key.
            return tabItem?.pageName() ?: HomeTabManager.defaultTabItem().pageName()
        }

    // 关注页请求的帖子类型
    val tabTypes = intArrayOf(1, 2, 11, 12, 13, 14, 15)

    private var loadJob: Job? = null

    fun bindTabItem(tabValue: IndexTabItem?) {
        tabItem = tabValue
    }

    fun clearCache() {
        GlobalScope.launch(Dispatchers.IO) {
            // Launched in GlobalScope rather than viewModelScope, so clearing the cache is not
            // cancelled when the view model is cleared.
            FeedCache.write(pageName, "", true)
        }
    }

    fun loadWithCache(listener: OnPageLoadListener<IPost>, stopFresh: suspend () -> Unit) {
        viewModelScope.launch {
            val cacheJson = loadFeedCache()
            // An empty cache goes straight to the network only when the user is not logged out;
            // otherwise it continues to the parse step below.
            if (cacheJson.isNullOrEmpty() && !AuthManager.isLoggedOut()) {
                loadRemote(listener)
                return@launch
            }

            val cacheData = JsonUtil.parse(cacheJson, IndexFollowPostList::class.java)

            if (cacheData == null || cacheData.list.isNullOrEmpty()) {
                loadRemote(listener)
                return@launch
            }

            val cachedList = ArrayList<IPost>()
            cacheData.list?.let {
                for (iPost in it) {
                    cachedList.add(iPost)
                }
            }
            if (cachedList.isEmpty()) {
                loadRemote(listener)
                return@launch
            }

            // Cached items are delivered from position 0, and stopFresh lets the caller end its
            // refresh state. offset and more are then restored, so the next page continues after
            // the cached list.
            listener.cached(0, cachedList)
            stopFresh.invoke()

            offset = cacheData.offset ?: ""
            more = cacheData.more
        }


    }

    fun loadNextPage(listener: OnPageLoadListener<IPost>) {
        // Only this path checks loading; loadRemote itself always replaces the running job.
        if(loading){
            return
        }
        loadRemote(listener, offset, true)
    }

    fun loadRemote(
        listener: OnPageLoadListener<IPost>,
        offset: String = "",
        append: Boolean = false
    ) {
        // Cancelling the previous job lets a refresh override an in-flight page load, and the
        // cancelled job's finally block still runs.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            val json = JSONObject()
            json.put("offset", offset)
            // c_types carries every value in tabTypes, joined by ResourceUtils.joinIds.
            json.put("c_types", ResourceUtils.joinIds(tabTypes))
            indexAPI(json, append, listener)
        }
    }

    private suspend fun indexAPI(
        json: JSONObject,
        append: Boolean,
        listener: OnPageLoadListener<IPost>
    ) {
        try {
            Logger.log("indexAPI-", "append=$append")
            loading = true

            tabItem?.let {
                // With no tab item, the report uses "index-popular" rather than the default tab's
                // page name used by pageName.
                AppCommonReport.putFromAndCurPage(null, it.pageName(), json)
            } ?: AppCommonReport.putFromAndCurPage(null, "index-popular", json)

            val result = repository.fetchPost(json)
            // offset and more are overwritten before the list is checked, so an empty result still
            // updates paging state.
            offset = result.offset ?: ""
            more = result.more

            var indexPostList: List<IPost>? = result.list
            if (indexPostList.isNullOrEmpty()) {
                Logger.log("indexAPI-", "error=EmptyResultException")
                // An empty list is reported as a success with no items, not as a failure, even
                // though the log names EmptyResultException.
                listener.onSuccess(ArrayList(), append)
            } else {
                indexPostList = attachPageName(indexPostList)
                listener.onSuccess(indexPostList, append)
                PageExitReporter[tabItem?.pageName()].record(indexPostList)
            }
        } catch (throwable: Throwable) {
            // Rethrowing cancellation keeps a cancelled request from reaching listener.onFailed.
            if (throwable is CancellationException) throw throwable
            Logger.log("indexAPI-", "error catch=$throwable")
            throwable.printStackTrace()
            when (throwable) {
                is ClientErrorException -> listener.onFailed(
                    EmptyResultException(
                        throwable.message
                    )
                )
                is NoConnectivityException, is ConnectException, is IOException -> listener.onFailed(
                    NoConnectivityException(
                        ResourceUtils.getString(
                            R.string.error_hint_server_connection_error
                        ), throwable
                    )
                )
                else -> {
                    listener.onFailed(EmptyResultException(ResourceUtils.getString(R.string.hint_empty_recommend)))
                }
            }
        } finally {
            // Runs on cancellation too, so a cancelled request never leaves loading stuck true,
            // unless a newer load has replaced it, and IndexLoadFinishEvent is posted once per
            // request whatever the outcome.
            val job = currentCoroutineContext()[Job]
            // Example: cancelLoad cancels job A while loadJob is still A, so loading resets. If
            // loadRemote has already replaced A with job B, A's finally leaves loading alone.
            if (job?.isCancelled != true || loadJob === job) {
                loading = false
            }
            EventBus.getDefault().post(IndexLoadFinishEvent())
        }
    }

    private fun attachPageName(indexPostList: List<IPost>): List<IPost> {
        for (iPost in indexPostList) {
            if (iPost is Post) {
                // Only Post instances are tagged; the list is changed in place and the same list
                // is returned.
                iPost.indexPageName = tabItem?.pageName()
            }
        }
        return indexPostList
    }

    private suspend fun loadFeedCache(): String? {
        return withContext(Dispatchers.IO) {
            // With no bound tab item, the cache read is skipped and loadWithCache treats it as an
            // empty cache.
            if (tabItem == null) {
                return@withContext null
            }
            try {
                FeedCache.read(pageName, true)
            } catch (ignore: Exception) {
                // Any read failure counts as no cache, which sends loadWithCache to the remote or
                // parse path.
                null
            }
        }
    }

    fun cancelLoad() {
        loadJob?.cancel()
    }

    fun canLoad(): Boolean {
        return !loading
    }

    fun hasMore(): Boolean {
        // Only the value 1 means more pages; the initial 0 means none.
        return more == 1
    }
}
