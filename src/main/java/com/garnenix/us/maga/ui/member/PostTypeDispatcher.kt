/*
 * Chooses the holder class for each Post. A deleteStatus of 1 or 3 takes precedence over postType;
 * the remaining posts are sorted by postType.
 */
package com.garnenix.us.maga.ui.member

import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.ui.maga.feed.holder.DeletedPostViewHolder
import com.garnenix.us.maga.ui.maga.feed.holder.ImagePostViewHolder
import com.garnenix.us.maga.ui.maga.feed.holder.OneImagePostViewHolder
import com.garnenix.us.maga.ui.maga.feed.holder.VideoPostViewHolder
import unnamed.BaseViewHolder
import unnamed.FlowAdapter

class PostTypeDispatcher : FlowAdapter.TypeDispatcher<Post>() {
    override fun dispatch(data: Post): Class<out BaseViewHolder<*>> = when {

        // delete states 1 and 3 are shown as a deleted placeholder
        data.deleteStatus == 1 || data.deleteStatus == 3 ->
            DeletedPostViewHolder::class.java
        else -> when (data.postType) {
            // Types 11 and 14 share the video holder. Any other unlisted type falls back to the
            // image holder.
            11,
            14 -> VideoPostViewHolder::class.java
            12 -> OneImagePostViewHolder::class.java
            else -> ImagePostViewHolder::class.java
        }
    }

}
