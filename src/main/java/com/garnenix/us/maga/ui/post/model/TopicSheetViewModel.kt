/*
 * Backs a topic picker sheet: it loads topic categories, pages topics per category or from locally
 * stored history, and runs a debounced remote topic search. Paging state lives in pageResults,
 * keyed by a caller tag. loadTopics resets a tag and fetches its first page, and loadMoreTopics
 * continues from the stored cursor or offset, so a category tag needs loadTopics first. Searches
 * go through a main-looper Handler that re-arms a 100 ms message on every call, and the handled
 * message launches SearchTask on its own Default-dispatcher scope.
 */
package com.garnenix.us.maga.ui.post.model

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.melbezo.frodo.api.model.PageResult
import cn.melbezo.frodo.api.model.TopicSearchPageResult
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.EmptyResultException
import com.garnenix.us.maga.api.entity.Topic
import com.garnenix.us.maga.storage.AppDatabase
import com.garnenix.us.maga.ui.post.entity.TopicClassify
import com.garnenix.us.maga.ui.post.entity.TopicClassifyResult
import com.garnenix.us.maga.ui.post.entity.TopicPageResult
import com.xunzhijishu.ciyuanmao.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.SearchListener
import kotlin.coroutines.CoroutineContext

class TopicSheetViewModel : ViewModel() {
    private val job = Job()
    /**
     * Search coroutines run in this scope, not in viewModelScope. cancelScope stops them, while
     * cancelLoads only stops the category and page loads.
     */
    private val context: CoroutineContext = Dispatchers.Default + job
    private val scope = CoroutineScope(context)
    /**
     * Holds the last page per tag. loadMoreTopics reads its cursor for history and its offset for
     * a category.
     */
    private val pageResults = HashMap<String, PageResult<*>>()
    private val topicRepository = TopicSearchRepository()
    private val searchTask = SearchTask(scope, topicRepository)
    /**
     * Set by every loadHistory call and nulled by clearHistory. Its names are sent along with each
     * search request.
     */
    private var historyTopics: ArrayList<Topic>? = null

    private var classifyJob: Job? = null
    private var loadJob: Job? = null

    fun cancelLoads() {
        classifyJob?.cancel()
        loadJob?.cancel()
    }

    fun cancelScope() {
        // Cancels the coroutines running under the scope's Job; the scope itself stays usable.
        context.cancelChildren()
    }

    /**
     * Keeps at most 3 rows whose trimmed names are distinct, with the cursor set to the smallest
     * refTime kept. Example: rows a(50), " a"(40), b(30), c(20) and d(10) give a, b and c, with
     * cursor "20". No rows gives cursor "-1L".
     */
    suspend fun loadHistory(time: Long): TopicPageResult = withContext(Dispatchers.IO) {
        val historyList = AppDatabase.getInstance().getThirdDao().queryBefore(time)
        val topics = ArrayList<Topic>()
        var historyCursor = Long.MAX_VALUE
        if (!historyList.isNullOrEmpty()) {
            for (history in historyList) {
                var isNew = true
                try {
                    for (topic in topics) {
                        if (history.topic.name.trim() == topic.name.trim()) {
                            isNew = false
                        }
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }

                if (isNew) {
                    history.topic.isFromCache = true
                    topics.add(history.topic)
                    // 查出的存本地时间由于是倒序，所以最后一个的reftime是最小的
                    historyCursor = history.refTime.coerceAtMost(historyCursor)
                    if (topics.size == 3) break
                }
            }
        }
        // This overwrites the search history even when the call comes from loadMoreTopics, so
        // later searches send only the newest history page.
        historyTopics = topics

        // more is always 1, so the caller never sees the end of history from this flag.
        TopicPageResult(
            list = topics,
            cursor = if (historyCursor == Long.MAX_VALUE) "-1L" else historyCursor.toString(),
            more = 1
        )
    }

    fun loadMoreTopics(
        tag: String, cid: Long,
        call: suspend (PageResult<Topic>) -> Unit,
        error: suspend (Throwable) -> Unit
    ) {
        // loadJob is shared with loadTopics, so starting either load cancels whichever one is
        // still running.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            try {
                val pageResult = pageResults[tag]
                // The cursor is empty when nothing is stored for this tag yet.
                val cursor = pageResult?.cursor ?: ""

                val ret = if (cid < 1) { // 无分类信息是查历史
                    val historyCursor: Long =
                        if (cursor.isEmpty()) {
                            -1L
                        } else {
                            // Parses the cursor string that the previous history page stored.
                            cursor.toLong()
                        }

                    loadHistory(historyCursor)
                } else {
                    // Needs a page stored for this tag. Without one, the !! throws, and the catch
                    // below passes the error to the error callback.
                    topicRepository.getTopicByClassify(cid, pageResult!!.offset)
                }

                // A null list leaves the stored page unchanged, so the next loadMoreTopics asks
                // for the same cursor or offset again.
                if (ret.list != null) {
                    pageResults[tag] = ret

                    call(ret)
                } else error(EmptyResultException(ResourceUtils.getString(R.string.hint_empty_data)))
            } catch (e: Throwable) {
                e.printStackTrace()

                error(e)
            }
        }
    }

    fun loadTopicClassify(
        call: suspend (List<TopicClassify>) -> Unit,
        error: suspend (Throwable) -> Unit
    ) {

        classifyJob?.cancel()
        classifyJob = viewModelScope.launch {
            try {
                // A response of any other type throws ClassCastException, which reaches the error
                // callback.
                val response = topicRepository.getClassify(JSONObject()) as TopicClassifyResult
                val classifyList = ArrayList<TopicClassify>()
                if (!response.list.isNullOrEmpty()) {
                    for (i in response.list!!) {
                        classifyList.add(i)
                    }
                }
                call(classifyList)
            } catch (e: Throwable) {
                e.printStackTrace()

                error(e)
            }
        }
    }

    fun loadTopics(
        tag: String, cid: Long,
        call: suspend (PageResult<Topic>) -> Unit,
        error: suspend (Throwable) -> Unit
    ) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            try {
                // The tag's state is removed before fetching, so a failed first load leaves no
                // stale cursor for loadMoreTopics.
                pageResults.remove(tag)

                val ret = if (cid < 1) { // 无分类信息是查历史
                    // History starts from Long.MAX_VALUE as its time bound, while category pages
                    // start at offset 0.
                    loadHistory(Long.MAX_VALUE)
                } else {
                    topicRepository.getTopicByClassify(cid, 0L)
                }
                if (ret.list != null) {
                    pageResults[tag] = ret

                    call(ret)
                } else error(EmptyResultException(ResourceUtils.getString(R.string.hint_empty_data)))
            } catch (e: Throwable) {
                e.printStackTrace()

                error(e)
            }
        }
    }

    fun clearHistory() {
        historyTopics = null
    }

    fun searchTopics(text: String, listener: SearchListener) {
        searchTopicsDebounced(text, true, listener)
    }

    // Only the last request within 100 ms reaches the search task.
    fun searchTopicsDebounced(text: String, fromRefresh: Boolean, listener: SearchListener) {
        // Dropping the pending message restarts the 100 ms wait, so a burst of calls leads to a
        // single run.
        if (handler.hasMessages(7)) {
            handler.removeMessages(7)
        }
        // The inputs are replaced at once, so the delayed run uses whatever the latest call
        // passed.
        searchTask.updateSearch(historyTopics, text, fromRefresh, listener)
        handler.sendEmptyMessageDelayed(7, 100L)
    }

    /**
     * Holds the latest search inputs and the paging cursor between runs. run() copies them and
     * launches one request, replacing any request that is still running.
     */
    class SearchTask(
        private val scope: CoroutineScope,
        private val repository: TopicSearchRepository
    ) : Runnable {
        private var historyList: ArrayList<Topic>? = null
        private lateinit var searchKey: String
        private var cursor: String = ""
        private lateinit var searchListener: SearchListener
        private var searchJob: Job? = null

        fun updateSearch(
            historyTopics: ArrayList<Topic>?,
            text: String,
            fromRefresh: Boolean,
            listener: SearchListener
        ) {
            historyList = historyTopics
            searchKey = text
            searchListener = listener

            // A refresh clears the cursor to fetch a first page. Otherwise the stored cursor
            // continues the same results.
            if (fromRefresh) cursor = ""
        }

        override fun run() {
            // These values are copied before launching, so an updateSearch made while the request
            // runs doesn't change it.
            val key = searchKey
            val pageCursor = cursor
            val history = historyList
            searchJob?.cancel()
            searchJob = scope.launch {
                try {
                    val historyParams: ArrayList<String> = ArrayList()
                    history?.forEach {
                        historyParams.add(it.name)
                    }

                    val result = (repository.searchTopic(
                        key,
                        "",
                        pageCursor,
                        "createpostpage",
                        historyParams
                    )) as TopicSearchPageResult
                    withContext(Dispatchers.Main) {
                        searchListener.onSearchResult(
                            result.historyList,
                            result.list,
                            result.isHot,
                            result.more == 1
                        )
                        // The cursor is written on the main thread and only when the response has
                        // one. An empty cursor keeps the previous value.
                        if (!TextUtils.isEmpty(result.cursor)) {
                            cursor = result.cursor!!
                        }
                    }
                } catch (e: Throwable) {
                    withContext(Dispatchers.Main) {
                        // A Throwable that is not an Exception reaches the listener as null.
                        searchListener.onSearchError(e as? Exception)
                    }
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Runs on the main looper, so searchTask.run and its input reads happen on the main thread.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Only the message sent by searchTopicsDebounced triggers a search.
            if (msg.what == 7) {
                searchTask.run()
            }
        }
    }

    companion object
}
