/*
 * Binds each hot image holder with no click listener. Instead it gets a preview listener and a
 * back listener, both tied to the same HotImgNewView.
 */
package com.garnenix.us.maga.ui.post.review.hotimg

import com.garnenix.us.maga.ui.media.holder.HotImgHolder
import unnamed.FlowAdapter

class HotImgHolderCallback(
    private val outer: HotImgNewView,
) : FlowAdapter.Callback<HotImgHolder>() {

    override fun onBindViewHolder(holder: HotImgHolder) {
        super.onBindViewHolder(holder)
        holder.setClickListener(null)
        holder.setCollectItemListener(HotImgCollectItemListener(outer, holder))
        holder.setBackListener(HotImgBackListener(outer))
    }
}
