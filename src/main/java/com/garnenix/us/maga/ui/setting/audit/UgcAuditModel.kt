/*
 * Keeps the state of a UGC audit screen: it loads a list of posts, records a status for each post
 * id as the user edits it, and sends the collected maps back to the server. ugcPostList fills
 * originsMap and contentsMap with each post's server status and empties ptMap. putContentStatus
 * and putPtMap then change contentsMap and ptMap, and submit sends all three. Topic search runs on
 * its own path: search stores its arguments in a SearchTask at once, and a main-looper handler
 * runs that task 100 ms later, so only the last call in a burst reaches the network.
 */
package com.garnenix.us.maga.ui.setting.audit

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import cn.melbezo.frodo.api.model.BaseViewModel
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.entity.Topic
import com.garnenix.us.maga.draft.DraftManager
import com.garnenix.us.maga.ui.post.model.TopicSearchRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.SearchListener

class UgcAuditModel : BaseViewModel() {

    val repository = UgcAuditRepository()
    /**
     * Maps a post id to a status; it starts as the loaded status and putContentStatus overwrites
     * it.
     */
    val contentsMap = HashMap<Long, Int>()
    /**
     * Maps a post id to the status as loaded and stays unchanged until the next ugcPostList, so
     * submit can send it beside the edited contentsMap.
     */
    val originsMap = HashMap<Long, Int>()
    val ptMap = HashMap<Long, Long>()

    fun putContentStatus(id: Long, status: Int) {
        contentsMap[id] = status
    }

    fun putPtMap(id: Long?, status: Long?) {
        // Nothing is stored when either argument is null.
        id?.let { postId ->
            status?.let { status ->
                ptMap[postId] = status
            }
        }
    }

    val topicSearchRepository = TopicSearchRepository()
    val searchTask = SearchTask(DraftManager.mainScope, topicSearchRepository)
    var topicHistory: ArrayList<Topic>? = null

    // Debounced: a new request within 100 ms replaces the pending one.
    fun search(text: String, fromRefresh: Boolean, listener: SearchListener) {
        if (handler.hasMessages(7)) {
            handler.removeMessages(7)
        }
        // The arguments are stored even while an earlier run is pending, so the delayed run always
        // reads the values from the most recent call.
        searchTask.search(topicHistory, text, fromRefresh, listener)
        handler.sendEmptyMessageDelayed(7, 100)
    }

    class SearchTask(val scope: CoroutineScope, val repository: TopicSearchRepository) : Runnable {
        /**
         * Paging cursor carried from one run to the next; empty asks for the first page, and a
         * refresh resets it to empty.
         */
        var cursor: String = ""

        lateinit var searchKey: String
        lateinit var searchListener: SearchListener
        fun search(
            historyTopics: ArrayList<Topic>?,
            text: String,
            fromRefresh: Boolean,
            listener: SearchListener
        ) {
            this.historyTopics = historyTopics
            searchKey = text
            searchListener = listener
            if (fromRefresh) {
                cursor = ""
            }
        }

        var historyTopics: ArrayList<Topic>? = null
        override fun run() {
            scope.launch {
                try {
                    val historyList = ArrayList<String>()
                    historyTopics?.forEach {
                        historyList.add(it.name)
                    }
                    val topicVo = repository.searchTopic(
                        searchKey,
                        "",
                        cursor,
                        "createpostpage",
                        historyList
                    )
                    withContext(Dispatchers.Main) {
                        searchListener.onSearchResult(
                            topicVo.historyList,
                            topicVo.list,
                            topicVo.isHot,
                            topicVo.more == 1
                        )
                    }
                    // A null or empty cursor in the reply keeps the previous value, so the next
                    // run sends the same cursor again.
                    if (!TextUtils.isEmpty(topicVo.cursor)) {
                        cursor = topicVo.cursor!!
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
     * Only message 7 is handled: it calls run on the main thread, and run then launches its own
     * coroutine in the task's scope.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 7) {
                searchTask.run()
            }
        }
    }


    fun submit(call: () -> Unit, error: (Throwable) -> Unit) {
        viewModelScope.launch {
            try {
                val json = JSONObject()
                json.put("contents_map", contentsMap)
                json.put("origins_map", originsMap)
                json.put("pt_map", ptMap)
                repository.submit(json)
                call.invoke()
            } catch (t: Exception) {
                error.invoke(t)
            }
        }
    }

    fun ugcPostList(call: (List<Post>) -> Unit, error: (Throwable) -> Unit) {
        viewModelScope.launch {
            try {
                val response = repository.ugcList()
                val data = response.list
                // A null or empty list goes to the error callback and leaves the maps from the
                // previous load in place.
                if (data.isNullOrEmpty()) {
                    error(Throwable("empty Data"))
                } else {
                    originsMap.clear()
                    contentsMap.clear()
                    ptMap.clear()
                    data.forEach {
                        // If an id appears more than once, the status of its last occurrence wins.
                        originsMap[it.id] = it.status
                        contentsMap[it.id] = it.status
                    }
                    call.invoke(data)
                }
            } catch (t: Exception) {
                error.invoke(t)
            }
        }
    }
}
