/*
 * Shows a review with several images in a grid, using a ShareDialog in grid mode as the grid's
 * adapter. Each bind replaces the exposure tracker. The tracker is null when the review has no
 * video source, and the exposure and detach calls then do nothing.
 */
package com.garnenix.us.maga.ui.maga.post.holder

import android.view.View
import com.garnenix.us.maga.api.entity.Review
import org.json.JSONObject
import unnamed.CommentItemViews
import unnamed.PostExposureTracker
import unnamed.ReviewNineImageBinding
import unnamed.ShareDialog
import unnamed.bindReplyHolder

class ReviewNineImageViewHolder(view: View) : ReviewViewHolder(view) {
    private val binding = ReviewNineImageBinding.bind(view)
    private var mediaId = 0L
    private var reportJson: JSONObject? = null
    var postExposureReporter: PostExposureTracker? = null
    override fun createCommentHolder(): CommentItemViews {
        return binding.bindReplyHolder()
    }

    override fun onExposurePercent(percent: Int, idle: Boolean) {
        super.onExposurePercent(percent, idle)
        postExposureReporter?.onPercentChanged(percent, idle)
    }

    override fun bindData(data: Review) {
        super.bindData(data)
        val video = data.videoSource
        postExposureReporter = video?.let { PostExposureTracker(reportData = reportJson, mediaId = it.mediaId(), isFromComment = true) }
        if (video != null) {
            // mediaId is updated only when there is a video; otherwise it keeps the value from the
            // previous bind.
            mediaId = video.mediaId()
        }

        val dialog = ShareDialog()
        dialog.setGridMode(true)


        // A new dialog is built on every bind, so the grid never keeps the adapter of a previously
        // bound review.
        binding.imageGrid.adapter = dialog
        val images = data.images
        // Each image is tied to its review before the grid shows it; with no images the grid
        // is emptied.
        images?.forEach { ShareDialog.attachReview(data, it) }
        binding.imageGrid.setImages(images, true)
    }


    override fun onExposureEnd(position: Int): Boolean {
        postExposureReporter?.stopRecord()
        return super.onExposureEnd(position)
    }

    override fun onDetached() {
        super.onDetached()
        postExposureReporter?.stopRecord()
    }
}
