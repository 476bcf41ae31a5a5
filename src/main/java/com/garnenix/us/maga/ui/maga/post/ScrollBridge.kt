/*
 * Routes PostActionImp's feed refresh to the detail screen: refreshFeed ignores its callback and
 * reruns onRefresh on the activity's refresh layout.
 */
package com.garnenix.us.maga.ui.maga.post

import android.content.Context
import com.garnenix.us.maga.ui.maga.feed.viewmodel.PostActionImp
import unnamed.GodReviewCallback

internal class ScrollBridge(
    private val fragment: PostDetailActivity,
    context: Context?
) : PostActionImp(context!!) {

    override fun refreshFeed(call: GodReviewCallback?) {
        fragment.onRefresh(fragment.binding.refreshLayout)
    }
}
