/*
 * Passes a post failure to the listener's onFailed and does nothing when the listener is null.
 */
package com.garnenix.us.maga.ui.post.model

import cn.melbezo.frodo.api.model.OnPageLoadListener
import com.garnenix.us.maga.ui.post.entity.ReviewCreateResult

fun notifyPostFailure(listener: OnPageLoadListener<ReviewCreateResult>?, throwable: Throwable) {
    listener?.onFailed(throwable)
}
