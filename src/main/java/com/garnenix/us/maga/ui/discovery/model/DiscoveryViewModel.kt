/*
 * Loads discovery topics in pages and turns each repository response into a flat list of display
 * items passed to the caller's callbacks. discoveryTopics fetches the first page; loadMoreTopics
 * sends the stored cursor to get the next one. Both overwrite the shared nextCb and hasMore, so
 * paging relies on an earlier load having stored the cursor. Any failure is printed and passed to
 * the error callback.
 */
package com.garnenix.us.maga.ui.discovery.model

import androidx.lifecycle.viewModelScope
import cn.melbezo.frodo.api.model.BaseViewModel
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.UserRepository
import com.garnenix.us.maga.ui.member.entity.NoMoreData
import com.garnenix.us.maga.ui.search.model.SearchRepository
import com.garnenix.us.maga.ui.topic.model.TopicRepository
import com.xunzhijishu.ciyuanmao.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.TopicHeaderData

class DiscoveryViewModel : BaseViewModel() {

    private val searchRepository = SearchRepository()
    private val userRepository = UserRepository()
    private val topicRepository = TopicRepository()

    /**
     * Cursor from the latest response. It stays empty until the first load completes.
     */
    private var nextCb : String = ""
    /**
     * Updated after every response so callers can check it before asking for more.
     */
    var hasMore : Boolean = true

    fun discoveryTopics(call: suspend (MutableList<Any>) -> Unit, error: suspend (Throwable) -> Unit) {
        viewModelScope.launch {
            try {
                // Runs in GlobalScope, so this request is not tied to viewModelScope; the await
                // below still waits for it.
                val recAttTopicsAsync = GlobalScope.async {
                   topicRepository.getDiscoveryTopics( JSONObject())
                }
                val result = mutableListOf<Any>()
                // The list holds one deferred, so this loop runs once.
                listOf(recAttTopicsAsync).forEach { it ->
                    it.await().let {
                        hasMore = it.hasMore()
                        nextCb = it.nextCb
                        if (it.showHeader()) {
                            // The header entry is a copy of the response itself.
                            result.add(it.copy(it.hasMore(), it.nextCb, it.count, it.topics(), it.list))
                        }
                        if (it.showTopics()) {
                            it.list?.let { allList ->
                                if(allList.isNotEmpty()) {
                                        // A section title and topics are added only for a
                                        // non-empty list; the end marker follows them only on the
                                        // last page.
                                        result.add(TopicHeaderData(ResourceUtils.getString(R.string.discover_tag)))
                                    result.addAll(allList)
                                    if(!hasMore) {
                                        result.add(NoMoreData(ResourceUtils.getString(R.string.discover_no_more_topics)))
                                    }
                                }
                            }
                        }
                    }
                }
                call(result.toMutableList())
            } catch (e: Throwable) {
                e.printStackTrace()
                error(e)
            }
        }
    }

    fun loadMoreTopics(
        call: suspend (List<Any>?) -> Unit,
        error: suspend (Throwable) -> Unit
    ) {
        viewModelScope.launch {
            try {
                // Page cursor returned by the previous response
                val request = JSONObject()
                request.put("next_cb", nextCb)
                val batch = topicRepository.getDiscoveryTopics(request)
                val result = mutableListOf<Any>()
                // A null list adds nothing, so a last page with no items yields just the end
                // marker.
                batch.list?.let {
                    result.addAll(it)
                }
                hasMore = batch.hasMore()
                nextCb = batch.nextCb
                if(!hasMore) {
                    result.add(NoMoreData(ResourceUtils.getString(R.string.discover_no_more_topics)))
                }
                // The list passed here is never null, though the parameter type allows null.
                call(result)
            } catch (e: Throwable) {
                e.printStackTrace()
                error(e)
            }
        }
    }

    companion object {

    }
}
