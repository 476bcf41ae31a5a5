/*
 * Maps a review's reviewType code to the view holder class the flow adapter should build.
 */
package com.garnenix.us.maga.ui.maga.post

import com.garnenix.us.maga.api.entity.Review
import com.garnenix.us.maga.ui.maga.post.holder.ReviewImageViewHolder
import com.garnenix.us.maga.ui.maga.post.holder.ReviewNineImageViewHolder
import com.garnenix.us.maga.ui.maga.post.holder.ReviewVideoViewHolder
import com.garnenix.us.maga.ui.maga.post.holder.ReviewViewHolder
import unnamed.BaseViewHolder
import unnamed.FlowAdapter

/**
 * 评论Dispatcher.
 */
class ReviewDispatcher : FlowAdapter.TypeDispatcher<Review>() {

    override fun getHolderClass(data: Review): Class<out BaseViewHolder<*>> {
        return when (data.reviewType) {
            // Codes 11 and 14 share one holder.
            11, 14 -> {
                // 视频
                ReviewVideoViewHolder::class.java
            }
            // Codes 12 and 13 share one holder.
            12, 13 -> {
                // 图片
                ReviewImageViewHolder::class.java
            }
            // Code 15 alone uses ReviewNineImageViewHolder.
            15 -> {
                ReviewNineImageViewHolder::class.java
            }
            else -> {
                // Any other code, unknown ones included, falls back to ReviewViewHolder, so a new
                // type still renders.
                ReviewViewHolder::class.java
            }
        }
    }
}
