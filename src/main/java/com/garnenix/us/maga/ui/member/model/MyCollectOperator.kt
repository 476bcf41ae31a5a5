/*
 * Keeps one shared cache of collection folder names with its paging state, and wraps repository
 * calls for folders and collected posts. Each network call runs in an IO coroutine scope and hands
 * its result back through a callback launched on MainScope, so callbacks and the cache changes
 * they make run on the main thread. fetchFolders serves the cache unless more is still -1 or a
 * refresh is asked for, loadMore continues from the stored nextCb cursor, and the apply helpers
 * decide whether a result replaces or extends the cache. Instances come only from getInstance.
 */
package com.garnenix.us.maga.ui.member.model

import android.text.TextUtils
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.member.entity.MyCollectListJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import unnamed.CollectChangedEvent
import unnamed.DefaultCollectHelper
import org.greenrobot.eventbus.EventBus

class MyCollectOperator private constructor() {
    private val repository = MyCollectRepository()
    private val scope = CoroutineScope(Dispatchers.IO)
    private val folders: ArrayList<String> = ArrayList()
    /**
     * Paging cursor from the last successful response; an empty value makes loadFromApi request
     * the first page.
     */
    private var nextCb: String = ""
    /**
     * Only the value 1 is read as "more pages", and -1 marks the cache as not loaded, which sends
     * fetchFolders to the API.
     */
    private var more: Int = -1

    /**
     * more 1 有更多
     * more -1 初始值
     */
    fun fetchFolders(needRefresh: Boolean = false, call: (List<String>?, Boolean) -> Unit) {
        // For example, after a refresh stored more = 0, a later call with needRefresh false gets
        // the cached list with false and no request is made.
        if (more != -1 && !needRefresh) {
            call(folders, more == 1)
        } else {
            loadFromApi("") { list, nextCb, more ->
                applyRefreshResult(call, list, nextCb, more)
            }
        }
    }

    fun loadFoldersIfLoggedIn() {
        // Guests get no request and the cache is left as it is.
        if (AuthManager.isGuest) return
        loadFromApi("") { list, nextCb, more ->
            applyFoldersOrDefault(list, nextCb, more)
        }
    }

    private fun applyFoldersOrDefault(list: List<String>?, nextCb: String, more: Int) {
        if (!list.isNullOrEmpty()) {
            this.more = more
            this.nextCb = nextCb
            folders.clear()
            folders.addAll(list)
        } else {
            // An empty or failed result appends the default folder, only if missing, without
            // clearing the list. It also resets more to -1, so the next fetchFolders call loads
            // from the API again.
            if (folders.contains("\u9ed8\u8ba4\u6536\u85cf\u5939")) {
                this.nextCb = ""
                this.more = -1
            } else {
                addDefaultFolder()
            }
        }
    }

    fun addDefaultFolder() {
        folders.add("\u9ed8\u8ba4\u6536\u85cf\u5939")
        nextCb = ""
        more = -1
    }

    /**
     * If nothing has loaded yet, nextCb is still empty, so this fetches the first page.
     */
    fun loadMore(call: (List<String>?, Boolean) -> Unit) {
        loadFromApi(nextCb) { list, nextCb, more ->
            applyLoadResult(call, list, nextCb, more)
        }
    }

    fun removeFolder(folder: String) {
        folders.remove(folder)
    }

    /**
     * Replaces only the names; more and nextCb keep their values.
     */
    fun setFolders(newFolders: List<String>?) {
        folders.clear()
        if (!newFolders.isNullOrEmpty()) {
            folders.addAll(newFolders)
        }
    }

    /**
     * The event is posted before the reload, whose result reaches applyFoldersOrDefault later and
     * asynchronously.
     */
    fun notifyFoldersChanged() {
        EventBus.getDefault().post(CollectChangedEvent())
        loadFoldersIfLoggedIn()
    }

    private fun loadFromApi(nextCb: String, call: (List<String>?, String, Int) -> Unit) {
        scope.launch(Dispatchers.IO) {
            try {
                val result = repository.fetchCollect(nextCb)
                // the default folder is always listed first
                if (result.folderList == null) { result.folderList = ArrayList() }
                result.folderList?.add(0, "\u9ed8\u8ba4\u6536\u85cf\u5939")
                MainScope().launch {
                    call(result.folderList, result.nextCb ?: "", result.more)
                }
            } catch (_: Exception) {
                MainScope().launch {
                    call(null, "", -1)
                }
            }
        }
    }

    /**
     * A result replaces the whole cache. On failure the callback gets the current cache with
     * false, and more and nextCb stay unchanged.
     */
    private fun applyRefreshResult(cb: (List<String>?, Boolean) -> Unit, list: List<String>?, nextCb: String, more: Int) {
        if (!list.isNullOrEmpty()) {
            folders.clear()
            folders.addAll(list)
            this.more = more
            this.nextCb = nextCb
            cb(folders, more == 1)
        } else {
            cb(folders, false)
        }
    }

    /**
     * A page is appended to the cache, but the callback receives only the new page.
     */
    private fun applyLoadResult(cb: (List<String>?, Boolean) -> Unit, list: List<String>?, nextCb: String, more: Int) {
        if (!list.isNullOrEmpty()) {
            this.more = more
            this.nextCb = nextCb
            folders.addAll(list)
            cb(list, more == 1)
        } else {
            cb(null, more == 1)
        }
    }

    /**
     * The folder cache is not updated here; an exception is reported to the caller as null.
     */
    fun updateCollect(oldName: String?, newName: String?, call: (MyCollectListJson?) -> Unit) {
        scope.launch(Dispatchers.IO) {
            try {
                val rs = repository.updateCollect(oldName, newName)
                MainScope().launch {
                    call(rs)
                }
            } catch (_: Exception) {
                MainScope().launch {
                    call(null)
                }
            }
        }
    }

    fun deleteCollect(collectName: String, call: (MyCollectListJson?) -> Unit) {
        scope.launch(Dispatchers.IO) {
            try {
                val rs = repository.deleteCollect(collectName)
                MainScope().launch {
                    call(rs)
                }
            } catch (_: Exception) {
                MainScope().launch {
                    call(null)
                }
            }
        }
    }

    fun createCollect(name: String?, call: (List<String>?) -> Unit) {
        // Null or empty names are answered with null and no request, which is why name!! below
        // cannot throw.
        if (TextUtils.isEmpty(name)) {
            call(null)
            return
        }
        scope.launch(Dispatchers.IO) {
            try {
                val result = repository.createCollect(name!!)

                MainScope().launch {
                    // The fixed name is prepended only when DefaultCollectHelper.isEmptyList
                    // returns false; otherwise the list is passed on as returned.
                    if (!DefaultCollectHelper.isEmptyList(result.folderList)) {
                        if (result.folderList == null) { result.folderList = ArrayList() }
                        (result.folderList as ArrayList<String>).add(0, "\u9ed8\u8ba4\u6536\u85cf\u5939")
                    }
                    call(result.folderList)
                }
            } catch (_: Exception) {
                MainScope().launch {
                    call(null)
                }
            }
        }
    }

    companion object {
        fun getInstance(): MyCollectOperator = InstanceHolder.instance
    }

    /**
     * The holder is initialised on first access, so the single instance is created lazily when
     * getInstance is first called.
     */
    private object InstanceHolder {
        val instance = MyCollectOperator()
    }

    /**
     * Reports true as soon as the repository call returns without throwing; the folder cache is
     * not changed.
     */
    fun collectPost(postId: Long, collectName: String, call: (Boolean) -> Unit) {
        scope.launch(Dispatchers.IO) {
            try {
                repository.collectPost(collectName, postId)
                for (f in folders) {
                    if (f == collectName) {
                        break
                    }
                }
                MainScope().launch { call(true) }
            } catch (_: Exception) {
                MainScope().launch { call(false) }
            }
        }
    }

    /**
     * Cancels by post id alone, with no folder name, and reports true or false in the same way as
     * collectPost.
     */
    fun cancelCollect(postId: Long, call: (Boolean) -> Unit) {
        scope.launch(Dispatchers.IO) {
            try {
                repository.cancelCollect(postId)
                MainScope().launch { call(true) }
            } catch (_: Exception) {
                MainScope().launch { call(false) }
            }
        }
    }
}
