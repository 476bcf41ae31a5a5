/*
 * Binds one picked LocalMedia into a grid cell of the share/publish list: loads its thumbnail,
 * gives it a numeric type from its MIME string, and handles taps. bindData attaches one click
 * listener to both the delete button and the image, and handleItemClick tells them apart by view
 * id: delete removes the item through the flow adapter, and image previews a list holding only
 * this item.
 */
package com.garnenix.us.maga.ui.share.publish

import android.view.View
import com.garnenix.us.maga.ui.widget.grid.GridImageType
import com.garnenix.us.maga.ui.widget.grid.GridItemView
import com.garnenix.us.maga.ui.widget.grid.GridType
import com.garnenix.us.maga.upload.LocalMedia
import com.garnenix.us.maga.util.CommonUIUtils
import com.xunzhijishu.ciyuanmao.R
import unnamed.BaseViewHolder
import unnamed.ImageLoader2
import unnamed.ItemGalleryShareBinding
import unnamed.MediaPreviewer
import unnamed.TimeFormatter

class GalleryShareHolder(view: View) : BaseViewHolder<LocalMedia>(view) {
    var binding: ItemGalleryShareBinding = ItemGalleryShareBinding.bind(view)
    /**
     * Views with any other id are ignored.
     */
    private fun handleItemClick(media: LocalMedia, view: View) {
        when (view.id) {
            R.id.delete -> getFlowAdapter().itemRemoved(media)
            R.id.image -> MediaPreviewer.preview(itemView, listOf(media))
        }
    }

    override fun bindData(data: LocalMedia) {
        val image: GridItemView = binding.image
        // The 10dp value is converted to pixels for the current screen before it is passed to the
        // loader.
        ImageLoader2.loadUrlWithPlaceholder(image, data.getDisplayPath(), CommonUIUtils.dpToPx(10f))
        val mimeType = data.mimeType
        when {
            // GIF is checked first, so a MIME string that contains both "gif" and "video" still
            // gets type 3; neither match is case-sensitive.
            mimeType.contains("gif", ignoreCase = true) -> {
                data.type = 3
                binding.image.setImageAndText(GridImageType.Gif)
            }

            mimeType.contains("video", ignoreCase = true) -> {
                data.type = 1
                // The duration is divided by 1000 before formatting, so 65000 is passed as 65.
                val formatDuration = TimeFormatter.formatDuration(data.duration / 1000)
                binding.image.setItemData(GridImageType.Video, formatDuration, GridType.Publish)
            }
            else -> {
                data.type = 2
            }
        }
        val clickListener = View.OnClickListener {
            handleItemClick(data, it)
        }
        binding.delete.setOnClickListener(clickListener)
        binding.image.setOnClickListener(clickListener)
    }

    override fun onItemLongClick(data: LocalMedia): Boolean = false
}
