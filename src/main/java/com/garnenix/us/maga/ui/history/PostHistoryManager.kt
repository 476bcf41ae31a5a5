/*
 * Keeps a database history of viewed posts, reached through historyDao. scheduleInsert cancels
 * anything pending and posts insertIfNeeded to a dedicated HandlerThread after a delay, so of
 * several quick calls only the last one runs. flushAsync and deleteAsync run on that same thread.
 * init must run first: it creates the thread and handler, without which every handler call does
 * nothing. It also loads cached pid and time pairs from shared preferences into pidTimeQueue on an
 * IO coroutine.
 */
package com.garnenix.us.maga.ui.history

import android.os.Handler
import android.os.HandlerThread

import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MagaSharedPreferences
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.storage.AppDatabase
import com.garnenix.us.maga.ui.auth.AuthManager

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import java.util.concurrent.LinkedBlockingDeque

import unnamed.HistoryPost
import unnamed.ItemStore
import unnamed.JsonUtil
import unnamed.Logger
import kotlinx.coroutines.Dispatchers

object PostHistoryManager {
    private const val TAG = "PostHistoryManager"
    /**
     * Filled only by init, from the key_cache array stored in shared preferences.
     */
    private val pidTimeQueue: LinkedBlockingDeque<PidTime> = LinkedBlockingDeque()

    private var handlerThread: HandlerThread?= null
    private var handler: Handler?= null

    fun historyDao(): ItemStore = AppDatabase.getInstance().getFirstDao()

    fun toEntity(post: Post): HistoryPost = HistoryPost(
        pid = post.id,
        time = System.currentTimeMillis(),
        content = JsonUtil.toJSONString(post),
        extra = ""
    )

    private var insertCount = 0
    private const val MAX_HISTORY = 500

    /**
     * Returns without writing when from or post is null, when the post has no member, when the
     * author is the signed-in user, or when from is "post-history". The write runs on the caller's
     * thread unless it is reached through scheduleInsert.
     */
    fun insertIfNeeded(post: Post?, from: String?) {
        if (from == null ||  post == null || post.member == null)
            return

        if (post.memberId == AuthManager.userId) {
            Logger.info(TAG, "insert one but it is my post : ${post.memberId}")
            return
        }

        if (from == "post-history")
            return

        historyDao().add(toEntity(post))
        insertCount++
        // 插入计数超过 20 后检查一次是否需要清理
        if (insertCount > 20) {
            // Because the count resets only after passing 20, a trim check runs on every 21st
            // insert.
            insertCount = 0
            trimOverflow()
        }
    }

    /**
     * Returns null rather than an empty list when getRange finds nothing at this offset.
     */
    fun loadHistoryPage(offset: Int): List<HistoryPost>? =
        historyDao().getRange(offset, 20).takeIf { it.isNotEmpty() }

    fun init() {
        handlerThread = HandlerThread("HistoryManager")
        handlerThread!!.start()
        handlerThread?.looper?.let { handler = Handler(it) }

        GlobalScope.launch(Dispatchers.IO) {
            val sp = ActivityUtils.mediaFormatter.getSharedPreferences(MagaSharedPreferences.PostHistory)
            val responseJson = sp.getString("pref_post_history", "")
            val jsonArray = JsonUtil.toJsonObject(responseJson)?.optJSONArray("key_cache")

            if (jsonArray != null) {
                val pidList = JsonUtil.parseList(jsonArray.toString(), PidTime::class.java)
                pidList?.forEach {
                    pidTimeQueue.add(it)
                }
            }

            Logger.info("PostHistoryManager", "init in GlobalScope size is : ${pidTimeQueue.size}")
        }
    }

    fun cancelPending() {
        // Passing a null token removes every queued callback. That drops a pending insert, and
        // also any flushAsync or deleteAsync work that has not run yet.
        handler?.removeCallbacksAndMessages(null)
    }

    fun scheduleInsert(post: Post?, from: String?, delay: Long) {
        cancelPending()
        handler?.postDelayed({ insertIfNeeded(post, from) }, delay)
    }

    fun trimOverflow() {
        val size = historyDao().size()
        // For example, 505 rows calls evict(100), while exactly 500 rows does nothing.
        if (size > MAX_HISTORY) historyDao().evict(100)
    }

    // 在后台线程清空全部历史
    fun flushAsync() { handler?.post { historyDao().clear() } }
    // 在后台线程按 PID 删除历史记录
    fun deleteAsync(pid: Long?) { handler?.post { if (pid != null) historyDao().releaseProcess(pid) } }

    fun release() {
        handler?.removeCallbacksAndMessages(null)
        handlerThread?.quit()
        // With handler set to null, scheduled inserts, flushes and deletes do nothing until init
        // runs again.
        handler = null
    }

}
