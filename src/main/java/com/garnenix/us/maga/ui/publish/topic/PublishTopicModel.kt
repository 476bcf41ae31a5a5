/*
 * Backs a topic picker for publishing a post. It loads topic parts and their paged topic lists,
 * runs a paged topic search, and keeps short lists of chosen topics through TopicCache. Loaded
 * lists and next-page cursors for each part live in two maps keyed by part id, and
 * appendTopicListFromPart continues from the cursor an earlier load stored for that part. Search
 * uses one shared cursor: loadTopicListFromSearch starts from an empty cursor and
 * appendTopicListFromSearch continues from the stored one. Results go back through callbacks, and
 * search work runs on the IO dispatcher, switching to Main before each callback.
 */
package com.garnenix.us.maga.ui.publish.topic

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnenix.us.maga.api.entity.Topic
import com.garnenix.us.maga.api.entity.TopicPart
import com.garnenix.us.maga.ui.member.entity.NoMoreData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DebugLogUtil
import unnamed.TopicCache
import unnamed.TopicSearchTitle

class PublishTopicModel : ViewModel() {

    private val repository = TopicListRepository()
    /**
     * Topics loaded so far for each part id, grown page by page. A non-empty entry lets
     * loadTopicListFromPart answer without a request.
     */
    private val topicListCache = HashMap<Long, List<Topic>?>()
    /**
     * Next-page cursor for each part id, taken from each response's nextCb.
     */
    private val pageCursors = HashMap<Long, String?>()

    /**
     * Up to three recent topics. An empty-key search fills it from the cache, and cacheSearchTopic
     * reorders it.
     */
    private val selectHistory = mutableListOf<Topic>()

    /**
     * Cursor for the next search page. It is overwritten only when a search page has results.
     */
    private var searchCursor = ""

    /**
     * A null response and an empty part list both end in error. more == 1 is passed on as having
     * more pages.
     */
    fun loadRecommendList(
        call: (
            partList: List<TopicPart>, topicList: List<Topic>?,
            more: Boolean
        ) -> Unit,
        error: () -> Unit
    ) {
        viewModelScope.launch {
            val resultJson = try {
                repository.topicPartShow()
            } catch (e: Exception) {
                DebugLogUtil.d(e)
                null
            }
            // An exception from the repository is logged and treated like a null result.
            if (resultJson == null) {
                error.invoke()
            } else {
                val partList = resultJson.partList
                if (!partList.isNullOrEmpty()) {
                    // The first part's topics come along with the part list
                    pageCursors[partList[0].id] = resultJson.nextCb
                    topicListCache[partList[0].id] = resultJson.topicList
                    call.invoke(partList, resultJson.topicList, resultJson.more == 1)
                } else {
                    error.invoke()
                }
            }
        }
    }

    fun loadSelectHistory(call: (topicList: List<Topic>?) -> Unit) {
        viewModelScope.launch {
            call.invoke(TopicCache.getSelectHistory())
        }
    }

    fun loadTopicListFromPart(
        partId: Long,
        call: (List<Topic>?, more: Boolean) -> Unit,
        error: () -> Unit
    ) {
        // On a cache hit the callback runs at once, outside any coroutine, and always reports more
        // as true because the cached response's flag is not kept.
        val cachedList = topicListCache[partId]
        if (!cachedList.isNullOrEmpty()) {
            call.invoke(cachedList, true)
        } else {
            viewModelScope.launch {
                // A part with no stored cursor asks with an empty cursor for its first page.
                // Otherwise the request resumes from the stored cursor, which may be null.
                val cursor = if (pageCursors.containsKey(partId)) pageCursors[partId] else ""
                val resultJson = try {
                    repository.topicListFromPart(partId, cursor)
                } catch (e: Exception) {
                    DebugLogUtil.d(e)
                    null
                }
                if (resultJson == null) {
                    error.invoke()
                } else {
                    call.invoke(resultJson.topicList, resultJson.more == 1)
                    topicListCache[partId] = resultJson.topicList
                    pageCursors[partId] = resultJson.nextCb
                }
            }
        }
    }

    /**
     * Fetches the next page from the part's stored cursor and appends it to the cached list, so a
     * later loadTopicListFromPart returns every page loaded so far. For example, 20 cached topics
     * plus a page of 20 leaves 40 in the cache.
     */
    fun appendTopicListFromPart(
        partId: Long,
        call: (items: List<Topic>?, hasMore: Boolean) -> Unit,
        error: () -> Unit
    ) {
        viewModelScope.launch {
            val resultJson = try {
                repository.topicListFromPart(partId, pageCursors[partId])
            } catch (e: Exception) {
                DebugLogUtil.d(e)
                null
            }
            if (resultJson == null) {
                error.invoke()
            } else {
                call.invoke(resultJson.topicList, resultJson.more == 1)
                val cachedList = topicListCache[partId]
                if (cachedList.isNullOrEmpty()) {
                    topicListCache[partId] = resultJson.topicList
                } else {
                    val newList = mutableListOf<Topic>()
                    newList.addAll(cachedList)
                    newList.addAll(resultJson.topicList!!)
                    topicListCache[partId] = newList
                }
                pageCursors[partId] = resultJson.nextCb
            }
        }
    }

    /**
     * Builds a mixed row list with cached topics first, then a TopicSearchTitle header for an
     * empty key, then the results, and NoMoreData when more is not 1. For example, an empty key
     * with 5 cached topics, 10 results and more = 0 gives 3 + 1 + 10 + 1 = 15 rows.
     */
    fun loadTopicListFromSearch(
        key: String,
        call: (items: List<Any>, hasMore: Boolean, create: Boolean) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val topics = mutableListOf<Any>()
            // An empty key shows up to three cached topics first
            val cachedTopics = if (TextUtils.isEmpty(key)) {
                TopicCache.getCachedTopics()
            } else {
                null
            }
            if (!cachedTopics.isNullOrEmpty()) {
                // The history is replaced only when cached topics were found, so an empty cache
                // leaves the earlier selectHistory in place.
                selectHistory.clear()
                var count = if (cachedTopics.size > 3) 3 else cachedTopics.size
                for (i in 0 until count) {
                    val topic = cachedTopics[i]
                    topic.isFromCache = true
                    topics.add(topic)
                    selectHistory.add(topic)
                }
            }
            // A fresh load always starts from the first page
            val resultJson = try {
                repository.searchTopic(key, "", "createpostpage")
            } catch (e: Exception) {
                DebugLogUtil.d(e)
                null
            }
            // A failed request still delivers the cached topics collected above, with hasMore and
            // create both false.
            if (resultJson == null) {
                withContext(Dispatchers.Main) {
                    call.invoke(topics, false, false)
                }
                return@launch
            }
            // With no results, neither the title row nor NoMoreData is added, and searchCursor
            // keeps its old value.
            if (resultJson.list.isNullOrEmpty()) {
                withContext(Dispatchers.Main) {
                    call.invoke(topics, false, resultJson.create)
                }
            } else {
                if (TextUtils.isEmpty(key)) {
                    topics.add(TopicSearchTitle())
                }
                for (topic in resultJson.list!!) {
                    topics.add(topic)
                }
                if (resultJson.more != 1) {
                    topics.add(NoMoreData())
                }
                searchCursor = resultJson.nextCb!!
                withContext(Dispatchers.Main) {
                    call.invoke(topics, resultJson.more == 1, resultJson.create)
                }
            }
        }
    }

    /**
     * Builds rows like the fresh search but without cached topics or the title, requesting the
     * page at searchCursor.
     */
    fun appendTopicListFromSearch(
        key: String, call: (items: List<Any>, hasMore: Boolean, create: Boolean) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val topics = mutableListOf<Any>()
            val resultJson = try {
                repository.searchTopic(key, searchCursor, "createpostpage")
            } catch (e: Exception) {
                DebugLogUtil.d(e)
                null
            }
            if (resultJson == null) {
                withContext(Dispatchers.Main) {
                    call.invoke(topics, false, false)
                }
                return@launch
            }
            if (resultJson.list.isNullOrEmpty()) {
                withContext(Dispatchers.Main) {
                    call.invoke(topics, false, resultJson.create)
                }
            } else {
                for (topic in resultJson.list!!) {
                    topics.add(topic)
                }
                if (resultJson.more != 1) {
                    topics.add(NoMoreData())
                }
                searchCursor = resultJson.nextCb!!
                withContext(Dispatchers.Main) {
                    call.invoke(topics, resultJson.more == 1, resultJson.create)
                }
            }
        }
    }

    /**
     * Saves the chosen topic first, followed by the rest of the history minus any entry with the
     * same id, trimmed to three. For example, history [A, B, C] becomes [C, A, B] when C is chosen
     * and [D, A, B] when D is chosen. With an empty history only the topic is saved, and
     * selectHistory stays empty.
     */
    fun cacheSearchTopic(topic: Topic) {
        viewModelScope.launch {
            val cacheList = mutableListOf<Topic>()
            cacheList.add(topic)
            if (selectHistory.isNullOrEmpty()) {
                TopicCache.saveCachedTopics(cacheList)
            } else {
                for (selectItem in selectHistory) {
                    if (selectItem.id == topic.id) {
                        continue
                    }
                    cacheList.add(selectItem)
                }
                // Keep the three most recent topics
                selectHistory.clear()
                if (cacheList.size <= 3) {
                    selectHistory.addAll(cacheList)
                } else {
                    for (i in 0 until 3) {
                        selectHistory.add(cacheList[i])
                    }
                }
                TopicCache.saveCachedTopics(selectHistory)
            }
        }
    }

    companion object {

        /**
         * A null topic does nothing. Otherwise it saves the topic followed by the first ten stored
         * history entries, skipping those with its id, so at most eleven are saved. This is the
         * history loadSelectHistory reads, kept apart from the cached topics that cacheSearchTopic
         * writes. It runs on a new MainScope with the IO dispatcher, so it is not tied to a
         * ViewModel.
         */
        fun onPublishPost(topic: Topic?) {
            topic ?: return
            MainScope().launch(Dispatchers.IO) {
                val list = ArrayList<Topic>()
                list.add(topic)
                val selectHistory = TopicCache.getSelectHistory()
                if (!selectHistory.isNullOrEmpty()) {
                    val end = 10.coerceAtMost(selectHistory.size)
                    for (i in 0 until end) {
                        val item = selectHistory[i]
                        if (item.id != topic.id) {
                            list.add(item)
                        }
                    }
                }
                TopicCache.saveSelectHistory(list)
            }
        }

    }

}
