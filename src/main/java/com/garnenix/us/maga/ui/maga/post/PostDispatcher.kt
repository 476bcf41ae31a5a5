/*
 * Picks the view holder for a post-detail image block by image count: exactly one image gets
 * PostDetailOneImageViewHolder, and any other count, zero included, gets
 * PostDetailImageViewHolder.
 */
package com.garnenix.us.maga.ui.maga.post

import com.garnenix.us.maga.ui.maga.post.holder.PostDetailImageViewHolder
import com.garnenix.us.maga.ui.maga.post.holder.PostDetailOneImageViewHolder
import unnamed.BaseViewHolder
import unnamed.FlowAdapter
import unnamed.PostDetailImageData

/**
 * 帖子Dispatcher.
 */
class PostDispatcher : FlowAdapter.TypeDispatcher<PostDetailImageData>() {
    override fun getHolderClass(data: PostDetailImageData): Class<out BaseViewHolder<*>> {
        if (data.images.size == 1) {
            return PostDetailOneImageViewHolder::class.java
        }
        return PostDetailImageViewHolder::class.java
    }
}
