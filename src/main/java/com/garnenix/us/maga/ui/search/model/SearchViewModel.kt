/*
 * Runs keyword searches for mixed content, members, posts and topics through SearchRepository, and
 * keeps a short, newest-first search history stored as JSON in shared preferences. Each first-page
 * search stores its result in a per-keyword map. The matching "More" method reads that entry's
 * cursor to fetch the next page, then replaces the entry. Callers get results through a suspend
 * callback with a has-more flag (true only when the result's more field equals 1) and the item
 * list, or false and null on failure. History is read by loadHistoryFromSp, changed in memory by
 * insertHistory and clearHistory, and written back only by saveHistory.
 */
package com.garnenix.us.maga.ui.search.model

import androidx.lifecycle.viewModelScope
import cn.melbezo.frodo.api.model.BaseViewModel
import cn.melbezo.frodo.api.model.OnLoadListener
import cn.melbezo.frodo.api.model.PostSearchPageResult
import cn.melbezo.frodo.api.model.TopicSearchPageResult
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MagaSharedPreferences
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.api.entity.MoreSearch
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.entity.SearchContent
import com.garnenix.us.maga.api.entity.SearchMember
import com.garnenix.us.maga.api.entity.Topic
import com.garnenix.us.maga.ui.post.model.TopicSearchRepository
import com.garnenix.us.maga.ui.search.entity.SearchHistoryList
import com.garnenix.us.maga.ui.search.entity.SearchHistorySp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ContentItem
import unnamed.DebugLogUtil
import unnamed.JsonUtil
import unnamed.Logger
import unnamed.ObservableData

class SearchViewModel : BaseViewModel() {

     private val repository = SearchRepository()

    private val topicRepository = TopicSearchRepository()

    /**
     * Used only by saveHistory. Unlike viewModelScope, nothing in this class cancels it, so a save
     * already launched is not cut short when the ViewModel is cleared.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    /**
     * Every search method pushes its keyword here before the request, so observers from
     * getKeywordState see the latest keyword even when the request fails.
     */
    private val keyword: ObservableData<String> = ObservableData()

    private var pageListener: PageListener? = null

    /**
     * Page caches are keyed by the exact keyword string; the More methods take their cursor from
     * the entry for the same keyword, so a slightly different string starts with no cursor.
     */
    private val topicResults: HashMap<String, TopicSearchPageResult> = hashMapOf()
    private val postResults: HashMap<String, PostSearchPageResult> = hashMapOf()
    private val contentResults: HashMap<String, SearchContent> = hashMapOf()
    private val memberResults: HashMap<String, SearchMember> = hashMapOf()

    var contentListener: OnLoadListener<ContentItem>? = null

    var historyListener: OnLoadListener<SearchHistorySp>? = null

    /**
     * Default cap for insertHistory; a maxCount of zero or below disables the cap.
     */
    val maxHistoryCount = 3
    private var historyList = mutableListOf<SearchHistorySp>()
    val historyKey = "search_history_key"

    /**
     * A missing or empty stored value, or JSON that fails to parse, leaves the in-memory list
     * unchanged. Parse errors are swallowed. The parsed list replaces the current one only when it
     * has entries, so an empty stored list keeps whatever is in memory.
     */
    fun loadHistoryFromSp() {
        val json = ActivityUtils.refreshActions.getPreferences(MagaSharedPreferences.SearchHistory)
            .getString(historyKey, "")
        if (json != null && json.isNotEmpty()) {
            try {
                val spl = JsonUtil.fromJson(json, SearchHistoryList::class.java)
                if (spl?.list?.isNotEmpty() == true) {
                    historyList = spl.list as MutableList<SearchHistorySp>
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Does nothing when no PageListener has been set.
     */
    fun requestPage(page: Int) {
        pageListener?.onPageChange(page)
    }

    /**
     * Clears memory only; the stored JSON keeps the old entries until saveHistory runs. The last
     * listener given to requestHistory is then sent the now-empty list.
     */
    fun clearHistory() {
        historyList.clear()
        Logger.info("SearchViewModel", "clear historyList")
        historyListener?.let { requestHistory(it) }
    }

    /**
     * Returns the live list object, so later inserts and clears show through this reference.
     */
    fun getHistoryList(): List<SearchHistorySp> {
        return historyList
    }

    fun getKeywordState(): ObservableData<String> {
        return keyword
    }

    /**
     * A keyword already in the list is moved to the front with a new timestamp, and the list is
     * not trimmed. A new keyword is placed at the front after the oldest entry is dropped when the
     * list is full.
     */
    fun insertHistory(content: String, maxCount: Int = maxHistoryCount) {
        val history = SearchHistorySp(null, content, System.currentTimeMillis())
        val index = historyList.indexOfLast { it.content == content }
        if (index != -1) {
            // update exist
            historyList.removeAt(index)
            historyList.add(0, history)
        } else {
            // Sorting newest first makes the last index the oldest entry, which is the one trimmed
            // below. Example with maxCount 3: times [5, 2, 9] sort to [9, 5, 2], size 3 + 1 > 3
            // removes the entry at time 2, and the new entry gives [new, 9, 5].
            if (historyList.size > 1) {
                historyList.sortWith(HistoryTimeComparator())
            }
            if (maxCount > 0 && historyList.isNotEmpty()) {
                // Only one entry is removed per insert.
                if (historyList.size + 1 > maxCount) {
                    val removeIndex = historyList.size - 1 // lastIndex
                    historyList.removeAt(removeIndex)
                    Logger.info(
                        "SearchViewModel",
                        "insert one history more than [$maxCount] Delete $content"
                    )
                }
            }
            historyList.add(0, history)
            Logger.info("SearchViewModel", "insert one history content -> [$content]")
        }
    }

    /**
     * Serializes the whole in-memory list wrapped in SearchHistoryList. apply() writes the
     * preference asynchronously, and any exception is swallowed.
     */
    fun saveHistory() {
        scope.launch {
            try {
                ActivityUtils.refreshActions.getPreferences(MagaSharedPreferences.SearchHistory).edit().putString(
                    historyKey,
                    JsonUtil.toJson(SearchHistoryList(historyList))
                ).apply()
                Logger.info("SearchViewModel", "history list save to sp")
            } catch (e: Exception) {
            }
        }
    }

    /**
     * historyListener is not cleared here.
     */
    fun clearListeners() {
        contentListener = null
        pageListener = null
    }

    /**
     * Fetches the first page with cursor 0. The result is cached and shown when either the post
     * list or the topic list is present; otherwise the callback gets false and null and the cache
     * is left untouched.
     */
    fun searchContent(content: String, call: suspend (Boolean, List<Any>?) -> Unit) {
        viewModelScope.launch {
            try {
                keyword.emit(content)
                val searchContent = repository.searchContent(content, 0)
                if (searchContent.result?.postList != null || searchContent.result?.topicList != null) {
                    contentResults[content] = searchContent
                    val list = mutableListOf<Any>()
                    // 话题前三个，More
                    searchContent.result?.topicList?.list?.apply {
                        if (this.isNotEmpty()) {
                            // Null topic items and items without a source are skipped, so fewer
                            // than three topics may be added.
                            list.addAll(this.take(3).mapNotNull { it?.source })
                            // The elvis binds tighter than the comparison, so this reads (total ?:
                            // 0) > 3. Example: total 10 with two topics returned adds both topics
                            // and then one MoreSearch marker.
                            if (searchContent.result?.topicList?.total ?: 0 > 3 || this.size > 3) {
                                list.add(MoreSearch())
                            }
                        }
                    }

                    // All post sources follow the topics, so the list holds mixed types.
                    searchContent.result?.postList?.list?.apply {
                        if (this.isNotEmpty()) {
                            this.forEach { item ->
                                item?.source?.let { list.add(it) }
                            }
                        }
                    }
                    call(searchContent.more == 1, list)
                    return@launch
                }
                call(false, null)
            } catch (e: Throwable) {
                // Failures are printed and reported to the callback as false and null.
                e.printStackTrace()
                call(false, null)
            }
        }
    }

    /**
     * With no cached entry the cursor is 0, so this fetches the first page again.
     */
    fun searchContentMore(content: String, call: suspend (Boolean, List<Any>?) -> Unit) {
        viewModelScope.launch {
            val cached = contentResults[content]
            try {
                keyword.emit(content)
                val next_cb = contentResults[content]?.cursor ?: 0
                // The cached entry is removed before the request is made. If the request throws,
                // the entry is put back, so the next call keeps the cursor.
                contentResults[content]?.let {
                    contentResults.remove(content)
                }
                val searchContent = repository.searchContent(content, next_cb)
                if (searchContent.result?.postList != null || searchContent.result?.topicList != null) {
                    contentResults[content] = searchContent
                    val list = mutableListOf<Any>()
                    // 话题前三个，More
                    searchContent.result?.topicList?.list?.apply {
                        if (this.isNotEmpty()) {
                            this.forEach { item ->
                                item?.source?.let { list.add(it) }
                            }
                            if (searchContent.result?.topicList?.total ?: 0 > 3) {
                                list.add(MoreSearch())
                            }
                        }
                    }

                    searchContent.result?.postList?.list?.apply {
                        if (this.isNotEmpty()) {
                            this.forEach { item ->
                                item?.source?.let { list.add(it) }
                            }
                        }
                    }
                    call(searchContent.more == 1, list)
                    return@launch
                }
                call(false, null)
            } catch (e: Throwable) {
                e.printStackTrace()
                cached?.let { contentResults[content] = it }
                call(false, null)
            }
        }
    }

    /**
     * Stores the listener so clearHistory can notify it again, then passes the live history list
     * and the append flag to onSuccess.
     */
    fun requestHistory(listener: OnLoadListener<SearchHistorySp>, append: Boolean = false) {
        historyListener = listener
        historyList?.let {
            historyList = it
            listener.onSuccess(it, append)
            return
        }
        listener.onFailed(Throwable())
    }

    /**
     * The first page uses an empty cursor. Null members are dropped. An empty or missing list
     * reports false and null and caches nothing, so a later searchMemberMore starts without a
     * cursor.
     */
    fun searchMember(content: String, call: suspend (Boolean, List<Member>?) -> Unit) {
        viewModelScope.launch {
            try {
                keyword.update(content)
                val list = mutableListOf<Member>()
                val searchContent = repository.searchMember(content, "")
                if (searchContent.list?.isNotEmpty() == true) {
                    val pageList = searchContent.list!!
                    pageList.forEach {
                        if (it != null) {
                            list.add(it)
                        }
                    }
                    memberResults[content] = searchContent
                    call(searchContent.more == 1, list)
                } else call(false, null)
            } catch (e: Throwable) {
                e.printStackTrace()
                call(false, null)
            }
        }
    }

    fun searchMemberMore(content: String, call: suspend (Boolean, List<Member>?) -> Unit) {
        viewModelScope.launch {
            val cached = memberResults[content]
            try {

                var cursor = ""
                // The cached entry is read and then removed before the request. If the request
                // throws, the entry is put back, so the next call keeps the cursor.
                memberResults[content]?.let {
                    cursor = memberResults[content]?.next_cb ?: ""
                    memberResults.remove(content)
                }

                keyword.update(content)
                val list = mutableListOf<Member>()
                val searchContent = repository.searchMember(content, cursor)
                val pageList = searchContent.list
                // A null page list leaves the removed entry out of the cache, so the next call
                // starts from an empty cursor.
                pageList?.let {
                    pageList.forEach {
                        if (it != null) {
                            list.add(it)
                        }
                    }
                    memberResults[content] = searchContent
                }
                // Reached even when the page list was null, in which case the callback gets an
                // empty list rather than null.
                call(searchContent.more == 1, list)
            } catch (e: Throwable) {
                e.printStackTrace()
                cached?.let { memberResults[content] = it }
                call(false, null)
            }
        }
    }

    /**
     * Only a non-empty first page is cached; an empty one reports false and null.
     */
    fun searchPost(content: String, call: suspend (Boolean, List<Post>?) -> Unit) {
        DebugLogUtil.log("searchTopic", "content = $content")
        viewModelScope.launch {
            try {
                keyword.update(content)
                val list = mutableListOf<Post>()
                val searchContent = repository.searchPost(content, "")
                if (searchContent.list?.isNotEmpty() == true) {
                    list.addAll(searchContent.list!!)
                    postResults[content] = searchContent
                    call(searchContent.more == 1, list)
                } else call(false, null)
            } catch (e: Throwable) {
                e.printStackTrace()
                // Post and topic searches report failure to the callback.
                call(false, null)
            }
        }
    }

    /**
     * The cached entry is kept while the request runs and is replaced only when a page list comes
     * back, so a failed or null result leaves the old cursor in place.
     */
    fun searchPostMore(content: String, call: suspend (Boolean, List<Post>?) -> Unit) {
        viewModelScope.launch {
            try {

                var cursor = ""
                // The cursor comes from the cached post result for the keyword, and otherwise the
                // cursor is an empty string.
                postResults[content]?.let {
                    cursor = postResults[content]?.cursor ?: ""
                }

                keyword.update(content)
                val list = mutableListOf<Post>()
                val searchContent = repository.searchPost(content, cursor)
                val pageList = searchContent.list
                // Null posts are dropped; a null page list reports false and null.
                pageList?.let {
                    pageList.forEach {
                        if (it != null) {
                            list.add(it)
                        }
                    }
                    postResults[content] = searchContent
                    call(searchContent.more == 1, list)
                } ?: call(false, null)
            } catch (e: Throwable) {
                e.printStackTrace()
                call(false, null)
            }
        }
    }

    /**
     * Same flow as searchPost, using the topic cache and repository.searchTopic.
     */
    fun searchTopic(content: String, call: suspend (Boolean, List<Topic>?) -> Unit) {
        DebugLogUtil.log("searchTopic", "content = $content")
        viewModelScope.launch {
            try {
                keyword.update(content)
                val list = mutableListOf<Topic>()
                val searchContent = repository.searchTopic(content, "")
                if (searchContent.list?.isNotEmpty() == true) {
                    list.addAll(searchContent.list!!)
                    topicResults[content] = searchContent
                    call(searchContent.more == 1, list)
                } else call(false, null)
            } catch (e: Throwable) {
                e.printStackTrace()
                call(false, null)
            }
        }
    }

    /**
     * Reads the cursor from topicResults without removing the entry; the entry is replaced only
     * when a page list is returned.
     */
    fun searchTopicMore(content: String, call: suspend (Boolean, List<Topic>?) -> Unit) {
        viewModelScope.launch {
            try {

                var cursor = ""
                topicResults[content]?.let {
                    cursor = topicResults[content]?.cursor ?: ""
                }

                keyword.update(content)
                val list = mutableListOf<Topic>()
                val searchContent = repository.searchTopic(content, cursor)
                val pageList = searchContent.list
                pageList?.let {
                    pageList.forEach {
                        if (it != null) {
                            list.add(it)
                        }
                    }
                    topicResults[content] = searchContent
                    call(searchContent.more == 1, list)
                } ?: call(false, null)
            } catch (e: Throwable) {
                e.printStackTrace()
                call(false, null)
            }
        }
    }

    /**
     * Replaces any earlier listener; clearListeners sets it back to null.
     */
    fun setPageListener(listener: PageListener) {
        this.pageListener = listener
    }

    interface PageListener {
        fun onPageChange(pageNum: Int)
    }

    /**
     * Orders history by updateTime, newest first, because the arguments are swapped in
     * compareValues. Example: times 9, 2 and 5 sort to 9, 5, 2.
     */
    private class HistoryTimeComparator : Comparator<SearchHistorySp> {
        override fun compare(p0: SearchHistorySp, p1: SearchHistorySp): Int {
            val t0 = p0.updateTime
            val t1 = p1.updateTime
            return compareValues(t1, t0)
        }
    }
}
