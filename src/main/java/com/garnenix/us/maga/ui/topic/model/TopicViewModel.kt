/*
 * Runs a topic screen's requests: following and unfollowing topics, paging through a topic's
 * posts, reporting and editing topics, and loading topic details. Each request is a coroutine in
 * viewModelScope that calls TopicRepository or ReportRepository. Results go back through toasts,
 * callbacks, OnLoadListener or TopicDetailListener rather than observable state. Paging state
 * lives in pageResults, keyed by a tag the caller picks: loadPost resets a tag, and loadMorePost
 * continues from that tag's stored cursor. Every launch overwrites job, so it holds only the
 * latest request.
 */
package com.garnenix.us.maga.ui.topic.model

import androidx.lifecycle.viewModelScope
import cn.melbezo.frodo.api.model.BaseViewModel
import cn.melbezo.frodo.api.model.OnLoadListener
import cn.melbezo.frodo.api.model.PageResult
import com.garnenix.us.maga.api.EmptyResultException
import com.garnenix.us.maga.api.ReportRepository
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.entity.Topic
import com.garnenix.us.maga.getString
import com.garnenix.us.maga.toast
import com.xunzhijishu.ciyuanmao.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DebugLogUtil
import org.greenrobot.eventbus.EventBus
import unnamed.JsonUtil
import unnamed.TopicDetailListener
import unnamed.ToastUtils
import unnamed.TopicEvent

class TopicViewModel : BaseViewModel() {

    private var job: Job? = null
    private val reportRepository = ReportRepository()
    private val topicRepository = TopicRepository()
    /**
     * Holds the last page fetched for each tag. Its cursor is where the next loadMorePost resumes,
     * and different tags page independently.
     */
    private val pageResults = HashMap<String, PageResult<*>>()
    /**
     * Starts true and is set false once loadTopicDetail finishes, whether it succeeded or failed.
     */
    var firstLoad = true

    fun followTopic(tid: Long) {
        job = viewModelScope.launch {
            try {
                topicRepository.attTopic(tid)
                withContext(Dispatchers.Main) {
                    toast(getString(R.string.follow_success))
                }
            } catch (e: Throwable) {
                ToastUtils.showError(e)
            }
        }
    }

    /**
     * Chooses follow or unfollow from atted (above zero means followed), flips atted to 0 or 1,
     * and posts a TopicEvent whose first argument is 1 after a follow and 2 after an unfollow. The
     * request runs in a launched coroutine, so the flip, the event and result(true) happen at
     * once. Request errors show only as the error toast in followTopic or unfollowTopic.
     */
    fun toggleFollow(topic: Topic, result: (Boolean) -> Unit) {
        val up = topic.atted > 0
        try {
            if (up) {
                unfollowTopic(topic.id)
            } else {
                followTopic(topic.id)
            }
            topic.atted = if (up) 0 else 1
            EventBus.getDefault().post(TopicEvent(if (topic.atted == 1) 1 else 2, 0, topic))
            result.invoke(true)
        } catch (e: Exception) {
            result.invoke(false)
        }
    }

    fun unfollowTopic(tid: Long) {
        job = viewModelScope.launch {
            try {
                topicRepository.cancelAttTopic(tid)
                withContext(Dispatchers.Main) {
                    toast(getString(R.string.unfollow_success))
                }
            } catch (e: Throwable) {
                ToastUtils.showError(e)
            }
        }
    }

    fun loadMorePost(
        tag: String,
        tid: Long,
        partId: Long?,
        call: (suspend (Boolean) -> Unit)?,
        listener: OnLoadListener<Post>
    ) {
        job = viewModelScope.launch {
            try {
                // With no stored page for this tag, the cursor falls back to an empty string.
                val oldCursor = pageResults[tag]?.cursor ?: ""
                val pageResult = topicRepository.fetchPost(tid, partId, 0, oldCursor)
                // Stored before the null check, so the next call resumes from this cursor even
                // when the list is null.
                pageResults[tag] = pageResult
                val list = pageResult.list

                if (list == null) {
                    listener.onFailed(EmptyResultException(getString(R.string.hint_empty_data)))
                    return@launch
                }

                // Tells the caller whether more pages remain; any more value above zero counts.
                call?.invoke(pageResult.more > 0)
                // The true flag marks these posts as an append to what is already shown.
                listener.onSuccess(list, true)

            } catch (e: Throwable) {
                e.printStackTrace()
                listener.onFailed(e)
            }
        }
    }

    fun loadPost(
        tag: String,
        tip: Long,
        partId: Long?,
        call: suspend (Boolean) -> Unit,
        listener: OnLoadListener<Post>
    ) {
        job = viewModelScope.launch {
            try {
                // Dropping the old page first means a failed or empty reload leaves no cursor for
                // loadMorePost to reuse.
                pageResults.remove(tag)
                val pageResult = topicRepository.fetchPost(tip, partId, 0, "")

                val list = pageResult.list
                // Unlike loadMorePost, an empty list also counts as a failure here.
                if (list == null || list.isEmpty()) {
                    listener.onFailed(EmptyResultException(getString(R.string.hint_empty_data)))
                    return@launch
                }

                pageResults[tag] = pageResult
                // Only a more value of exactly 1 reports further pages, which is stricter than the
                // above-zero test in loadMorePost.
                call(pageResult.more == 1)

                // The false flag marks a fresh first page rather than an append.
                pageResult.list?.let { listener.onSuccess(it, false) }

            } catch (e: Throwable) {
                e.printStackTrace()
                listener.onFailed(e)
            }
        }
    }

    fun reportTopic(tid: Long, reasonId: Int, reasonInput: String?) {
        job = viewModelScope.launch {
            try {
                reportRepository.reportTopic(tid, reasonId, reasonInput)
                ToastUtils.show(getString(R.string.report_success_toast))
            } catch (e: Exception) {
                ToastUtils.show(getString(R.string.report_user_success))
                DebugLogUtil.log(e)
            }
        }
    }

    fun saveTopicEdit(
        tId: Long,
        coverId: Long,
        brief: String?,
        fanName: String?,
        isSuccess: suspend (Boolean, Topic?) -> Unit
    ) {
        job = viewModelScope.launch {
            try {
                val json = topicRepository.editTopic(tId, coverId, brief, fanName)
                // Parses the edited topic from the topic field of the returned JSON. A parse error
                // is caught below and reported as false with a null topic.
                val topic = JsonUtil.fromJson(
                    json.optString("topic"),
                    Topic::class.java
                )
                isSuccess.invoke(true, topic)
            } catch (e: Throwable) {
                e.printStackTrace()
                isSuccess.invoke(false, null)
            }
        }
    }

    fun loadTopicDetail(tid: Long, listener: TopicDetailListener) {
        job = viewModelScope.launch {
            try {
                val result = topicRepository.topicDetail(tid)
                // A response without a topic counts as a failure, with its own error text instead
                // of the empty-data hint.
                if (result.topic == null) {
                    listener.onFailed(EmptyResultException(getString(R.string.hint_topic_info_error)))
                } else {
                    listener.onDetailLoaded(result)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                listener.onFailed(e)
            } finally {
                firstLoad = false
            }
        }
    }

    companion object
}
