/*
 * Multi-image feed holder. After the base bind sets up post, postAction and jsonObject, it fills
 * the expand layout, linked content, optional title, action bar, footer, audit status, image grid,
 * activity view and gold reviews from the item. Its own exposure overrides pass percent changes to
 * postExposureReporter and stop it when exposure ends or the view detaches, in addition to the
 * base tracking.
 */
package com.garnenix.us.maga.ui.maga.feed.holder

import android.view.View
import com.garnenix.us.maga.api.entity.Post
import unnamed.ImagePostBinding
import unnamed.ShareDialog
import unnamed.Logger

class ImagePostViewHolder(view: View) : BasePostHolder(view) {
    val binding = ImagePostBinding.bind(view)
    override fun accept(data: Post): Boolean = false

    override fun bind(data: Post) {
        // Must run first, because the base bind fills postAction's extras, jsonObject and the
        // exposure trackers that the later lines and the exposure callbacks read.
        super.bind(data)
        goldReviewView = binding.goldReviewView
        binding.expandLayout.bind(
            item,
            postAction,
            adapter.mExtend["__state_show_more"] == true
        )
        binding.contentText.bindWithLink(
            item.content,
            item.topic,
            adapter.mExtend["from"] as? String,
            postAction,
            data.mid
        )
        if (!item.title.isNullOrEmpty()) {
            binding.titleText.text = item.title
            binding.titleText.visibility = View.VISIBLE
        } else {
            binding.titleText.visibility = View.GONE
        }
        binding.actionBar.bind(item, postAction, reviewListener)
        binding.footerView.bindPost(item, postAction)
        // The audit view appears only when the "from" extra equals ugc_audit.
        if ("ugc_audit" == postAction.disgustType) {
            binding.auditView.visibility = View.VISIBLE
            binding.auditView.applyStatus(data.id, data.status)
        } else {
            binding.auditView.visibility = View.GONE
        }
        val dialog = ShareDialog().apply {
            putParam("post", jsonObject)
        }
        binding.imageGrid.adapter = dialog
        val images = data.videoSourceList
        // A null or empty list hides the grid. Otherwise every entry is bound to the post before
        // the grid receives the list.
        if (images.isNullOrEmpty()) {
            binding.imageGrid.visibility = View.GONE
        } else {
            images.forEach {
                dialog.run {
                    ShareDialog.bindPostImage(data, it)
                }
            }
            binding.imageGrid.visibility = View.VISIBLE
            binding.imageGrid.setImages(images, true)
        }
        bindPostActivity(binding.postActivityView)
        binding.goldReviewView.bind(
            postAction,
            item.godReviews,
            item.id,
            item.topicId,
            reviewListener
        )
    }

    override fun onExposurePercent(percent: Int, idle: Boolean) {
        super.onExposurePercent(percent, idle)
        // postExposureReporter is lateinit, so this relies on bind having run before exposure
        // callbacks arrive.
        postExposureReporter.onPercentChanged(percent, idle)
    }

    override fun onExposureEnd(position: Int): Boolean {
        postExposureReporter.stopRecord()
        return super.onExposureEnd(position)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.debug("onViewAttachedToWindow>>>", post?.id)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        postExposureReporter.stopRecord()
    }
}
