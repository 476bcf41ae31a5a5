/*
 * Shows a review that carries one media item, with sizing, a type badge, tap-to-preview and
 * exposure reporting. bindData builds a report JSON from the model's post and topic ids plus the
 * review id, and hands it to a ShareDialog and a PostExposureTracker. It then sizes the container
 * from the media's aspect ratio, writes ids onto the media and loads the thumbnail on a later
 * pass. Exposure percent, exposure end and detach reach the tracker only while hasVideoReporter is
 * true.
 */
package com.garnenix.us.maga.ui.maga.post.holder

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.garnenix.us.maga.ActivityUtils.RefreshActions
import com.xunzhijishu.ciyuanmao.R
import com.garnenix.us.maga.api.entity.Image
import com.garnenix.us.maga.api.entity.Review
import org.json.JSONObject
import unnamed.CommentItemViews
import unnamed.ImageLoader2
import unnamed.PostExposureTracker
import unnamed.ReviewImageBinding
import unnamed.ShareDialog
import unnamed.bindCommentHolder

class ReviewImageViewHolder(view: View) : ReviewViewHolder(view) {

    private val binding by lazy {
        ReviewImageBinding.bind(itemView)
    }
    private var mediaId = 0L
    private var reportJson: JSONObject? = null
    /**
     * Set only when the review has a video source; the pause, detach and exposure calls use it
     * only while the bound review has one.
     */
    lateinit var postExposureReporter: PostExposureTracker
    /**
     * Guards every use of the lateinit tracker. Reading the tracker before it is first assigned
     * would throw, and after a bind without media the old tracker is still set but must not be
     * used.
     */
    private var hasVideoReporter = false

    override fun createCommentHolder(): CommentItemViews {
        return binding.bindCommentHolder()
    }

    override fun onExposurePercent(percent: Int, idle: Boolean) {
        super.onExposurePercent(percent, idle)
        if (hasVideoReporter) postExposureReporter.onPercentChanged(percent, idle)
    }

    override fun bindData(data: Review) {
        super.bindData(data)
        // Reset on every bind because a recycled holder may have hidden the container for an
        // exception review.
        binding.mediaContainer.visibility = View.VISIBLE
        val shareDialog = ShareDialog()

        reportJson = JSONObject().apply {
            // A missing extra, or one that is not a Long, gives null, which leaves that key out of
            // the JSON.
            put("pid", model.mExtend["extent_post_id"] as? Long)
            put("tid", model.mExtend["extent_topic_id"] as? Long)
            put("rid", data.id)
        }
        shareDialog.setReportJson(reportJson)
        val video=data.videoSource
        hasVideoReporter = video != null
        if (video != null) {
            mediaId = video.mediaId()
            postExposureReporter = PostExposureTracker(reportData = reportJson, mediaId = mediaId, isFromComment = true)
            val ratio = RefreshActions.calcAspectRatio(video.width, video.height)
            // calcSize returns two ints: index 0 is the size applied to the container and index 1
            // is the resize mode, which is also passed to setResizeMode below.
            val sizeMode = RefreshActions.calcSize(data.isSubReview, ratio)
            val layout = binding.mediaContainer
            // 第二项为 1 时按宽度固定，否则按高度固定
            if (sizeMode[1] == 1) {
                layout.layoutParams.width = sizeMode[0]
            } else {
                layout.layoutParams.height = sizeMode[0]
            }
            layout.setAspectRatio(ratio)
            layout.setResizeMode(sizeMode[1])
            layout.requestLayout()

            video.rid = data.id
            video.reviewMid = data.mid
            // Missing or non-Long extras fall back to 0L, so the media always carries numeric ids.
            video.postMid = model.mExtend["extent_post_mid"] as? Long ?: 0L
            video.pid = model.mExtend["extent_post_id"] as? Long ?: 0L
            video.tid = model.mExtend["extent_topic_id"] as? Long ?: 0L

            binding.mediaContainer.setOnClickListener { shareDialog.showPreview(binding.singleImage, video) }
            binding.mediaTypeIcon.visibility = View.VISIBLE
            binding.singleImage.scaleType = ImageView.ScaleType.CENTER_CROP
            // Long pictures get the long-image badge and load through Glide as a bitmap, which
            // keeps the view's own scale type, and very large ones switch to MATRIX scaling. GIF
            // and GIF-MP4 media get the GIF badge, and all other media hide the badge.
            if (video.isLongPic) {
                if (video.isLargeLongPic) {
                    binding.singleImage.scaleType = ImageView.ScaleType.MATRIX
                }
                binding.mediaTypeIcon.setImageResource(R.drawable.ic_long_image)
                loadMedia(video, isBySelfScaleType = true)
            } else if (video.isGif || video.isGifMp4) {
                binding.mediaTypeIcon.setImageResource(R.drawable.gif_type)
                loadMedia(video)
            } else {
                binding.mediaTypeIcon.visibility = View.GONE
                loadMedia(video)
            }
            // Exception reviews hide the container only after all setup, so the media stays
            // configured but is not shown.
            if (data.isException) {
                binding.mediaContainer.visibility = View.GONE
            }
        }
    }


    private fun loadMedia(mediaData: Image, isBySelfScaleType: Boolean = false) {
        // Posted to the container, so the image loads on a later pass of its message queue, after
        // the size change from bindData has been requested.
        binding.mediaContainer.post {
            loadSingleImage(
                isBySelfScaleType, mediaData
            )
        }
    }

    override fun onExposureEnd(position: Int): Boolean {
        if (hasVideoReporter) postExposureReporter.stopRecord()
        return super.onExposureEnd(position)
    }

    /**
     * When isBySelfScaleType is false, the shared thumbnail loader handles the image. Otherwise
     * Glide loads thumbUrl as a bitmap and shows the placeholder both while loading and on error.
     */
    private fun loadSingleImage(isBySelfScaleType: Boolean, image: Image) {
        if (!isBySelfScaleType) {
            ImageLoader2.loadThumbnail(binding.singleImage, image)
        } else {
            Glide.with(context)
                .asBitmap()
                .load(image.thumbUrl)
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_placeholder)
                .into(binding.singleImage)
        }
    }

    override fun onDetached() {
        super.onDetached()
        if (hasVideoReporter) postExposureReporter.stopRecord()
    }
}
