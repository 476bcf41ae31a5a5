/*
 * Pages through collected posts, filtered by collectName, using a cursor returned by the
 * repository. Each loadList call launches in the view model scope, fetches one page, stores the
 * next cursor, and reports the data with a has-more flag, or an error.
 */
package com.garnenix.us.maga.ui.member.model

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import cn.melbezo.frodo.api.model.BaseViewModel
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.ui.member.entity.CollectPostListJson
import kotlinx.coroutines.launch

class MyCollectPostModel: BaseViewModel() {
    private var cursor: String? = null
    private var collectName: String? = null
    private val repository: MyCollectRepository = MyCollectRepository()

    fun setCollectName(collectName: String?) {
        this.collectName = collectName
    }

    fun loadList(firstLoad: Boolean, call: (data: List<Any>, hasMore: Boolean) -> Unit, error: (Throwable) -> Unit) {
        viewModelScope.launch {
            try {
                // A first load or an empty cursor restarts from an empty string.
                cursor = if (!TextUtils.isEmpty(cursor) && !firstLoad) cursor else ""

                val result: CollectPostListJson<Post> = repository.fetchPostList(cursor, collectName)
                cursor = result.nextCb
                val data = result.list

                if (!data.isNullOrEmpty()) {
                    call(data, result.more == 1)
                } else {
                    // An empty or null page goes to error as a bare Throwable.
                    error(Throwable())
                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }
}
