/*
 * Displays a media preview card for a review's video source: a rounded thumbnail with an overlay
 * badge chosen by media type. The constructor inflates the card's child views and fixes the corner
 * radius and elevation. Each call to bindReview first hides the whole card if there is no source.
 * Otherwise it resets the overlays, shows the one badge that fits the source type, and starts the
 * thumbnail load. Because the overlays are reset on every call, one card can be bound again to a
 * different review.
 */
package com.garnenix.us.maga.ui.widget

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.api.entity.Review
import com.xunzhijishu.ciyuanmao.R
import unnamed.ImageLoader2
import unnamed.MediaCardBinding

class MediaCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    /**
     * The child views are inflated into this card as soon as it is built, so bindReview can use
     * them right after construction.
     */
    val binding = MediaCardBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Converts the 8 dp corner radius to pixels using the system display density. On a density
        // of 2.0 this gives 16 px.
        radius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            8f,
            Resources.getSystem().displayMetrics
        )
        // Zero dp converts to zero pixels on any density, so the card is drawn with no shadow.
        elevation = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            0f,
            Resources.getSystem().displayMetrics
        )
    }

    fun bindReview(review: Review?) {
        // Covers both a null review and a review with no video source; in either case the card
        // collapses and takes no layout space.
        if (review?.videoSource == null) {
            visibility = View.GONE
            return
        }
        val source = review.videoSource
        if (source == null) {
            visibility = View.VISIBLE
            return
        }

        // Hides the video overlays and sets the crop mode before the type check. This keeps a
        // reused card from showing a previous video's play icon or duration.
        binding.playIcon.visibility = View.GONE
        binding.durationText.visibility = View.GONE
        binding.videoMask.visibility = View.GONE
        binding.mediaThumbnail.scaleType = ImageView.ScaleType.CENTER_CROP

        // The order of the branches sets precedence: a source flagged as both long image and GIF
        // shows only the long-image badge.
        when {
            source.isLongPic -> {
                binding.typeIcon.visibility = View.VISIBLE
                binding.typeIcon.setImageResource(R.drawable.ic_long_image)
            }
            source.isGif || source.isGifMp4 -> {
                binding.typeIcon.visibility = View.VISIBLE
                binding.typeIcon.setImageResource(R.drawable.gif_type)
            }
            source.isVideo -> {
                binding.videoMask.visibility = View.VISIBLE
                binding.typeIcon.visibility = View.GONE
                binding.playIcon.visibility = View.VISIBLE
                binding.durationText.visibility = View.VISIBLE
                // The source's videoDuration is multiplied by 1000 before it is formatted, so a
                // value of 5 is passed on as 5000.
                binding.durationText.text =
                    ActivityUtils.RefreshActions.formatDuration(source.videoDuration() * 1000)
            }
            else -> {
                binding.typeIcon.visibility = View.GONE
            }
        }

        val thumb = source.thumbUrl
        // A null or empty thumbnail URL hides the inflated content instead of starting a load.
        if (thumb.isNullOrEmpty()) {
            binding.root.visibility = View.GONE
        } else {
            // The thumbnail corner radius is 16 dp in pixels, twice the card's own 8 dp radius.
            val px16 = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16f,
                Resources.getSystem().displayMetrics
            ).toInt()
            ImageLoader2.loadThumbnailRounded(binding.mediaThumbnail, source, px16)
        }
        visibility = View.VISIBLE
    }
}
