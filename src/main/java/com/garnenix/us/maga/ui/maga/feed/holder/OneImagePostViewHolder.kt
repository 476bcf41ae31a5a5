/*
 * Feed holder for posts shown with one large image. After the base bind, it fills the expand
 * layout, title, linked content, action bar, footer, audit view, activity view and gold reviews,
 * then handles the image list. With exactly one image it applies the aspect helper to the
 * container, loads a rounded thumbnail, marks long or GIF images with an icon and opens a preview
 * on tap. Exposure percent and end go to postExposureReporter as well as to the base trackers.
 */
package com.garnenix.us.maga.ui.maga.feed.holder

import android.view.View
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Post
import unnamed.OneImagePostBinding
import unnamed.ShareDialog
import unnamed.AspectRatioHelper
import unnamed.ImageLoader2
import unnamed.Logger
import com.xunzhijishu.ciyuanmao.R

class OneImagePostViewHolder(view: View) : BasePostHolder(view) {
    val binding = OneImagePostBinding.bind(view)
    override fun accept(data: Post): Boolean = false

    override fun bind(data: Post) {
        super.bind(data)
        goldReviewView = binding.goldReviewView

        binding.expandLayout.bind(
            item,
            postAction,
            adapter.mExtend["__state_show_more"] == true
        )
        if (!item.title.isNullOrEmpty()) {
            binding.titleText.text = item.title
            binding.titleText.visibility = View.VISIBLE;
        } else {
            binding.titleText.visibility = View.GONE;
        }
        binding.contentText.bindWithLink(
            item.content,
            item.topic,
            adapter.mExtend["from"] as? String,
            postAction,
            item.mid
        )
        binding.actionBar.bind(item, postAction, reviewListener)
        binding.footerView.bindPost(item, postAction)
        if ("ugc_audit" == postAction.disgustType) {
            binding.auditView.visibility = View.VISIBLE
            binding.auditView.applyStatus(data.id, data.status)
        } else {
            binding.auditView.visibility = View.GONE
        }
        val dialog = ShareDialog().apply {
            putParam("post", jsonObject)
        }
        // A null or empty list hides the image container. When images are present, each entry is
        // still bound to the post before any layout choice is made.
        val images = data.videoSourceList
        if (images.isNullOrEmpty()) {
            binding.singleImageContainer.visibility = View.GONE
        } else {
            images.forEach {
                dialog.run {
                    ShareDialog.bindPostImage(data, it)
                }
            }
            // Only a list of exactly one image gets the single-image layout below.
            if (images.size == 1) {
                val image = images[0]
                AspectRatioHelper.applyRatio(
                    image,
                    binding.singleImageContainer,
                    binding.singleImage
                )
                // 只有1张时的样式
                ImageLoader2.loadThumbnailRounded(
                    binding.singleImage,
                    image,
                    ResourceUtils.dpToPx(0)
                )
                binding.singleImageContainer.visibility = View.VISIBLE
                binding.imageTypeIcon.visibility = View.VISIBLE
                // The icon follows a fixed priority. A long picture wins over GIF, isGif or
                // isGifMp4 shows the GIF icon, and any other image hides the icon made visible
                // just above.
                if (image.isLongPic) {
                    binding.imageTypeIcon.setImageResource(R.drawable.ic_long_image)
                } else if (image.isGif || image.isGifMp4) {
                    binding.imageTypeIcon.setImageResource(R.drawable.gif_type)
                } else {
                    binding.imageTypeIcon.visibility = View.GONE
                }

                // The click reuses the dialog built above, which already carries jsonObject as its
                // post param, to preview this image from the single image view.
                binding.singleImageContainer.setOnClickListener {
                    dialog.run {
                        showPreview(binding.singleImage, image)
                    }
                }
            }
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
        // Runs after the base call, which has already fed the video tracker and the history
        // scheduling, so both trackers see each percent change.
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
        // Detaching stops the post tracker too, so it does not keep recording for a view that has
        // left the window.
        postExposureReporter.stopRecord()
    }
}
