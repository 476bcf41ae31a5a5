/*
 * Loads one page of locally stored post history, recording each entry's time in the view model by
 * pid and parsing its JSON content into posts. The parsed page or the failure goes to the listener
 * on the main thread through runMain.
 */
package com.garnenix.us.maga.ui.member.model

import cn.melbezo.frodo.api.model.OnLoadListener
import com.garnenix.us.maga.api.EmptyResultException
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.ui.history.PostHistoryManager
import unnamed.JsonUtil

fun loadHistoryListCoroutine(
    offset: Int,
    model: MemberViewModel,
    call: (end: Boolean, size: Int) -> Unit,
    listener: OnLoadListener<Post>
) {
    try {
        // A null page becomes an EmptyResultException, which reaches onFailed.
        val list = PostHistoryManager.loadHistoryPage(offset) ?: throw EmptyResultException()

        val searchList = ArrayList<Post>()
        list.forEach {
            model.postTimes[it.pid] = it.time
            // Entries whose content parses to null are dropped, but their times stay recorded.
            JsonUtil.fromJson(it.content, Post::class.java)?.let { sp ->
                searchList.add(sp)
            }
        }

        model.runMain {
            if (searchList.isNullOrEmpty().not()) {
                // a full page of 20 means more history may follow
                call(searchList.size == 20, searchList.size)
                listener.onSuccess(searchList, offset != 0)
            } else {
                call(false, 0)
                listener.onSuccess(searchList, offset != 0)
            }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        model.runMain {
            listener.onFailed(e)
        }
    }
}
