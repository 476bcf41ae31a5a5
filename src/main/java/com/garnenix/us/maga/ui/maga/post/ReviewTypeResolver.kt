/*
 * Chooses the view holder class for each review from its reviewType code. Codes 12 and 13 map to
 * the image holder, 11 and 14 to video, and 15 to the nine-image holder. Every other value goes to
 * the plain holder.
 */
package com.garnenix.us.maga.ui.maga.post

import com.garnenix.us.maga.api.entity.Review
import com.garnenix.us.maga.ui.maga.post.holder.ReviewImageViewHolder
import com.garnenix.us.maga.ui.maga.post.holder.ReviewNineImageViewHolder
import com.garnenix.us.maga.ui.maga.post.holder.ReviewVideoViewHolder
import com.garnenix.us.maga.ui.maga.post.holder.ReviewViewHolder

import unnamed.BaseViewHolder
import unnamed.FlowAdapter

internal class ReviewTypeResolver: FlowAdapter.TypeDispatcher<Review>() {
    override fun getViewHolderClass(data: Review): Class<out BaseViewHolder<*>> {
        return when(data.reviewType) {
            12,
            13 -> ReviewImageViewHolder::class.java
            11,
            14 -> ReviewVideoViewHolder::class.java
            15 -> ReviewNineImageViewHolder::class.java
            else -> ReviewViewHolder::class.java
        }
    }
}
