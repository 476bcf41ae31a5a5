/*
 * View holder for the gallery's add tile. Binding always shows the same add drawable, whatever the
 * GalleryAdd holds, and long presses are left unconsumed.
 */
package com.garnenix.us.maga.ui.post.holder

import android.view.View
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.ui.post.entity.GalleryAdd
import com.xunzhijishu.ciyuanmao.R
import unnamed.BaseViewHolder
import unnamed.ItemGalleryAddBinding

class GalleryAddHolder(view: View) : BaseViewHolder<GalleryAdd>(view) {

    val binding: ItemGalleryAddBinding = ItemGalleryAddBinding.bind(view)

    override fun bindData(data: GalleryAdd) {
        binding.image.setImageDrawable(ResourceUtils.getDrawable(R.drawable.img_post_add_or_put))
    }

    /**
     * Returning false leaves the long press unhandled.
     */
    override fun onLongClick(data: GalleryAdd): Boolean {
        return false
    }
}
