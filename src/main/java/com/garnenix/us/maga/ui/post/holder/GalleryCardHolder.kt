/*
 * Binds one selected local media item as a card in the publish gallery. bindData tags the media as
 * GIF, long image, video or plain image and loads its thumbnail with 12dp rounding. The remove
 * button takes the item out of the adapter and refreshes the trailing add tile. Tapping the card
 * hides the keyboard when the host is PublishActivity, then previews only this item.
 */
package com.garnenix.us.maga.ui.post.holder

import com.garnenix.us.maga.util.CommonUIUtils
import android.view.View
import com.garnenix.us.maga.api.entity.ImageSource
import com.garnenix.us.maga.api.entity.Media
import com.garnenix.us.maga.ui.post.entity.GalleryAdd
import com.garnenix.us.maga.ui.publish.PublishActivity
import com.garnenix.us.maga.ui.widget.grid.GridImageType
import com.garnenix.us.maga.ui.widget.grid.GridType
import com.garnenix.us.maga.upload.LocalMedia
import unnamed.BaseViewHolder
import unnamed.DurationFormatter
import unnamed.ImageLoader2
import unnamed.ItemGalleryCardBinding
import unnamed.MediaPreviewer

class GalleryCardHolder(view: View) : BaseViewHolder<LocalMedia>(view) {

    override fun onLongClick(data: LocalMedia): Boolean {
        return false
    }

    val binding: ItemGalleryCardBinding = ItemGalleryCardBinding.bind(view)

    private fun openPreview(holder: GalleryCardHolder, media: LocalMedia, view: View) {
        // The keyboard is hidden only when the holder's context is a PublishActivity; the preview
        // opens either way.
        val context = holder.context as? PublishActivity
        context?.hideKeyboard()

        MediaPreviewer.preview(holder.itemView, listOf(media))
    }

    private fun onRemoveClick(holder: GalleryCardHolder, media: LocalMedia, it: View) {
        holder.adapter.itemRemoved(media)
        val list = holder.adapter.getList()
        if (!list.isNullOrEmpty()) {
            val last = list.last()
            // 末尾的添加按钮需根据是否还有已选媒体刷新状态
            (last as? GalleryAdd)?.let {
                // A list of only [add] gives false, and [media, add] gives true.
                it.hasSelectedMedia = holder.adapter.getItem(0) !is GalleryAdd
                holder.adapter.notifyItemChanged(holder.adapter.getList().size - 1)
            }
        }
    }

    override fun bindData(data: LocalMedia) {
        val isLongImage = Media.isLongImage(ImageSource(data.width, data.height, listOf(data.path)))
        val isGif = data.mimeType.contains("gif", true)

        val isVideo = data.mimeType.contains("video", true)

        binding.image.let {
            ImageLoader2.loadUrl(it, data.getDisplayPath(), CommonUIUtils.dpToPx(12f))
            // Order matters: a GIF that is also long is tagged Gif, and a long image wins over
            // video.
            val imageType = when {
                isGif -> GridImageType.Gif
                isLongImage -> GridImageType.LongImage
                isVideo -> GridImageType.Video
                else -> GridImageType.Image
            }
            var videoDuration = ""
            if (isVideo) {
                // Integer division by 1000 means values under 1000 give 0 and leave the label
                // empty; for example, 65000 becomes 65 before formatting.
                val duration = data.duration / 1000
                if (duration > 0L) {
                    videoDuration = DurationFormatter.format(duration)
                }
            }
            it.setItemData(imageType, videoDuration, GridType.Publish)
        }

        binding.remove.setOnClickListener { v ->
            onRemoveClick(holder = this, data, v)
        }

        itemView.setOnClickListener { v ->
            openPreview(holder = this, data, v)
        }
    }
}
