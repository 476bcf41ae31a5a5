/*
 * Delivers a single post result as a one-item list with append false, skipping a null listener.
 */
package com.garnenix.us.maga.ui.post.model

import cn.melbezo.frodo.api.model.OnPageLoadListener
import com.garnenix.us.maga.ui.post.entity.ReviewCreateResult

fun notifyPostSuccess(listener: OnPageLoadListener<ReviewCreateResult>?, t: ReviewCreateResult) {
    listener?.onSuccess(listOf(t), false)
}
