/*
 * Requests one page of subreviews for a post and optional review, sending the paging cursor, and
 * forwards the page or error to the listener with the append flag.
 */
package com.garnenix.us.maga.ui.post.model

import cn.melbezo.frodo.api.model.OnPageLoadListener
import cn.melbezo.frodo.api.model.PageResult
import cn.melbezo.frodo.api.model.ResponseCall
import com.garnenix.us.maga.api.entity.Review
import org.json.JSONObject

internal suspend fun ReviewViewModel.subreviewList(
    pid: Long,
    rid: Long?,
    nextCb: String?,
    listener: OnPageLoadListener<PageResult<Review>>,
    isAppend: Boolean
) {
    val params = JSONObject().apply {
        put("pid", pid)
        // A null rid or nextCb makes put remove that key, so the request omits it.
        put("rid", rid)
        put("next_cb", nextCb)
    }
    reviewRepository.fetchSubreviewList(params, object : ResponseCall<PageResult<Review>> {
        override fun call(t: PageResult<Review>) {
            listener.onSuccess(listOf(t), isAppend)
        }

        override fun error(throwable: Throwable) {
            listener.onFailed(throwable)
        }
    })
}
