/*
 * Binds one selected local media item in the review publish gallery. It loads the thumbnail, tags
 * the item as gif, long image, video or image, shows a video's duration, and numbers the card. It
 * also wires the remove button.
 */
package com.garnenix.us.maga.ui.post.review

import com.garnenix.us.maga.util.CommonUIUtils
import android.view.View
import com.garnenix.us.maga.api.entity.ImageSource
import com.garnenix.us.maga.api.entity.Media
import com.garnenix.us.maga.ui.widget.grid.GridImageType
import com.garnenix.us.maga.ui.widget.grid.GridType
import com.garnenix.us.maga.upload.LocalMedia
import unnamed.BaseViewHolder
import unnamed.ImageLoader2
import unnamed.ReviewGalleryCardBinding
import unnamed.TimeFormatter

class ReviewGalleryCardHolder(view: View) : BaseViewHolder<LocalMedia>(
    view
) {

    var binding: ReviewGalleryCardBinding = ReviewGalleryCardBinding.bind(view)

    override fun isSelectable(data: LocalMedia): Boolean {
        return false
    }

    override fun bindData(data: LocalMedia) {
        // Whether the image is long is judged from the media's width and height only.
        val isLongImage = Media.isLongImage(
            ImageSource(
                data.width,
                data.height, listOf(data.path)
            )
        )
        val isGif = data.mimeType.contains("gif", true)
        val isVideo = data.mimeType.contains("video", true)
        // The compressed file is preferred when one exists; otherwise the display path is used.
        ImageLoader2.loadUrlWithPlaceholder(
            (binding.image),
            data.compressPath ?: data.getDisplayPath(), CommonUIUtils.dpToPx(4f), false
        )

        // The checks run in a fixed order, so a gif is always tagged Gif even if it is also long,
        // and a long image beats video.
        binding.image.setItemData(
            if (isGif) {
                GridImageType.Gif
            } else if (isLongImage) {
                GridImageType.LongImage
            } else if (isVideo) {
                GridImageType.Video
            } else {
                GridImageType.Image
            },
            if (isVideo) {
                // Duration is in milliseconds; for example, 65000 becomes 65 seconds, while 999
                // becomes 0 and shows an empty label.
                val durationSec = data.duration / 1000
                if (durationSec > 0) {
                    TimeFormatter.formatDuration(durationSec)
                } else ""
            } else "",
            GridType.ReviewPublish
        )
        binding.btnRemove.setOnClickListener {
            // The position is read when the button is tapped, so the item removed is the one at
            // the holder's current position.
            adapter.itemRemoved(position())
        }
        // The card label counts from 1, so position 0 shows "1".
        binding.tvIndex.text = (position() + 1).toString()
        // The do-nothing listener makes the card clickable without any action.
        itemView.setOnClickListener {}
    }
}
