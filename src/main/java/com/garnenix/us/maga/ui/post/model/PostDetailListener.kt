/*
 * Turns a successful post-detail page load into a ReviewTrackData event tagged "postdetail" and
 * posts it on the default EventBus, while failures are only printed.
 */
package com.garnenix.us.maga.ui.post.model

import cn.melbezo.frodo.api.model.OnPageLoadListener
import com.garnenix.us.maga.ui.post.entity.ReviewCreateResult
import unnamed.ReviewTrackData
import org.greenrobot.eventbus.EventBus

class PostDetailListener : OnPageLoadListener<ReviewCreateResult> {
    override fun onFailed(throwable: Throwable) {
        throwable.printStackTrace()
    }

    override fun onSuccess(list: List<ReviewCreateResult>, append: Boolean) {
        // Only the review of the first result in the list is used.
        val dc = ReviewTrackData(1, -1,list[0].review, null)
        dc.source = "postdetail"
        EventBus.getDefault().post(dc)
    }

}
