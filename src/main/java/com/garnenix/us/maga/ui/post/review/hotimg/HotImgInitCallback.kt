/*
 * For each bound hot-image holder, attaches HotImgView's image-select listener plus fresh preview
 * and back handlers.
 */
package com.garnenix.us.maga.ui.post.review.hotimg

import com.garnenix.us.maga.ui.media.holder.HotImgHolder
import unnamed.FlowAdapter

class HotImgInitCallback : FlowAdapter.Callback<HotImgHolder>() {
    /**
     * Must be set before the first bind, since onBind dereferences it and its imgClickListener
     * with !!.
     */
    var hotImgView: HotImgView? = null

    override fun onBind(holder: HotImgHolder) {
        super.onBind(holder)

        holder.setImgSelectListener(hotImgView!!.imgClickListener!!)
        holder.setCollectItemListener(CollectionDropHandler(hotImgView!!, holder))
        holder.setBackListener(CollectionDismissHandler(hotImgView!!))
    }
}
