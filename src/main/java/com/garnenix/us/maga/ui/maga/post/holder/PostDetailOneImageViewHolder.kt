/*
 * Binds a post's images in a single-image layout: it builds an exposure tracker as the grid holder
 * does, marks each image with its post, and for exactly one image sizes and loads a rounded
 * thumbnail, picks a badge and opens a preview on tap. The ShareDialog made here is never attached
 * to a view and only serves that preview.
 */
package com.garnenix.us.maga.ui.maga.post.holder

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import com.garnenix.us.maga.api.entity.Image
import com.xunzhijishu.ciyuanmao.R
import org.json.JSONObject
import unnamed.AspectRatioHelper
import unnamed.BaseViewHolder
import unnamed.ExposureCallback
import unnamed.ImageLoader2
import unnamed.ItemPostOneImageBinding
import unnamed.PostDetailImageData
import unnamed.PostExposureTracker
import unnamed.ShareDialog

class PostDetailOneImageViewHolder(view: View) : BaseViewHolder<PostDetailImageData>(view), ExposureCallback {

    private val binding = ItemPostOneImageBinding.bind(view)
    private lateinit var postExposureReporter: PostExposureTracker
    private var timestamp: Long = 0
    private var fromSource: String? = "other"
    private var extra: JSONObject? = null

    override fun onExposurePercent(percent: Int, firstViewOrLastViewContain: Boolean) {
        super.onExposurePercent(percent, firstViewOrLastViewContain)
        postExposureReporter.onPercentChanged(percent, firstViewOrLastViewContain)
    }

    override fun onExposureEnd(position: Int): Boolean {
        this.postExposureReporter.stopRecord()
        return super.onExposureEnd(position)
    }

    override fun onRecycled() {
        super.onRecycled()
        this.postExposureReporter.stopRecord()
    }
    override fun bind(data: PostDetailImageData) {
        timestamp = data.timestamp
        fromSource = adapter.mExtend["from"] as? String
        extra = JSONObject().put("pid", data.pid).put("tid", data.tid)
        postExposureReporter = PostExposureTracker(
            post = data.post,
            from = fromSource,
            reportData = extra
        )
        val postImageAdapter = ShareDialog()
        postImageAdapter.setCanLoadMore(true)
        postImageAdapter.setReportJson(extra)
        val images = data.images
        // An empty list hides the row and returns early.
        if (images.isEmpty()) {
            binding.root.visibility = View.GONE
            return
        }
        binding.root.visibility = View.VISIBLE
        images.forEach {
            ShareDialog.bindPostImage(data.post, it)
        }
        // With two or more images the row is visible but nothing is loaded into c or d here, so
        // those views keep whatever an earlier bind set.
        if (images.size == 1) {
            val image = images[0]
            AspectRatioHelper.apply(image, binding.d, binding.c)
            // A 16 dp corner radius converted to pixels with the system display metrics, e.g. 32
            // px at density 2.
            ImageLoader2.loadThumbnailRounded(binding.c, image, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt())
            binding.d.visibility = View.VISIBLE
            binding.b.visibility = View.VISIBLE
            // A long picture takes priority over the GIF badge, and images that are neither hide
            // the badge.
            if (image.isLongPic) {
                binding.b.setImageResource(R.drawable.ic_long_image)
            } else if (image.isGif || image.isGifMp4) {
                binding.b.setImageResource(R.drawable.gif_type)
            } else {
                binding.b.visibility = View.GONE
            }

            // Each bind sets a new listener that captures this bind's adapter and image.
            binding.d.setOnClickListener {
                onSingleImageClick(postImageAdapter, this@PostDetailOneImageViewHolder, image, it)
            }
        }
    }

    companion object {

        /**
         * The preview opens from the thumbnail view c whatever view v was clicked.
         */
        fun onSingleImageClick(postImageAdapter: ShareDialog, postDetailImageViewHolder: PostDetailOneImageViewHolder, image: Image, v: View) {

            postImageAdapter.showPreview(postDetailImageViewHolder.binding.c, image)
        }
    }

    override fun updateCountText(item: PostDetailImageData): Boolean {
        return false
    }
}
