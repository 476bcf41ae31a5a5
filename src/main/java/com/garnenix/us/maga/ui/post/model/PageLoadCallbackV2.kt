/*
 * Adapts a paged review request's ResponseCall to an OnPageLoadListener, forwarding success or
 * failure with the append flag fixed at construction.
 */
package com.garnenix.us.maga.ui.post.model

import cn.melbezo.frodo.api.model.OnPageLoadListener
import cn.melbezo.frodo.api.model.PageResult
import cn.melbezo.frodo.api.model.ResponseCall
import com.garnenix.us.maga.api.entity.Review

class PageLoadCallbackV2(
    private val listener: OnPageLoadListener<PageResult<Review>>,
    private val isAppend: Boolean
) : ResponseCall<PageResult<Review>> {
    override fun call(t: PageResult<Review>) {
        // The single page is wrapped in a one-element list for the listener.
        listener.onSuccess(listOf(t), isAppend)
    }

    override fun error(throwable: Throwable) {
        listener.onFailed(throwable)
    }
}
