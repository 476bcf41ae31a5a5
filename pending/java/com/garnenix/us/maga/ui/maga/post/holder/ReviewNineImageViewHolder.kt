package com.garnenix.us.maga.ui.maga.post.holder

import android.view.View
import com.garnenix.us.maga.api.entity.Review
import org.json.JSONObject
import unnamed.CommentHolder
import unnamed.PostExposureReporter
import unnamed.ReviewNineImageBinding
import unnamed.ShareDialog
import unnamed.bindReplyHolder

class ReviewNineImageViewHolder(view: View) : ReviewViewHolder(view) {
    private val binding = ReviewNineImageBinding.bind(view)
    private var mediaId = 0L
    private var reportJson: JSONObject? = null
    lateinit var postExposureReporter: PostExposureReporter
    override fun createCommentHolder(): CommentHolder {
        return binding.bindReplyHolder()
    }

    override fun onExposure(percent: Int, idle: Boolean) {
        super.onExposure(percent, idle)
        postExposureReporter.update(percent, idle)
    }

    override fun bindData(data: Review) {
        super.bindData(data)
        val video = data.videoSource
        if (video != null) {
            mediaId = video.mediaId()
            // reportJson is never assigned in this class, so the reporter gets null.
            postExposureReporter = PostExposureReporter(reportJson = reportJson, mediaId = mediaId, little = true)

            val dialog = ShareDialog()
            dialog.setGridMode(true)


            binding.imageGrid.adapter = dialog
            val images = data.images
            // Each image is tied to its review before the grid shows it; with no images the grid
            // is left as it was.
            if (!images.isNullOrEmpty()) {
                images.forEach { ShareDialog.attachReview(data, it) }
                binding.imageGrid.setImages(images, true)
            }
        }
    }


    /**
     * Throws if no reporter was made, as happens for reviews without a video source.
     */
    override fun onPausePlay(position: Int): Boolean {
        postExposureReporter.stop()
        return super.onPausePlay(position)
    }

    override fun onDetached() {
        super.onDetached()
        postExposureReporter.stop()
    }
}
