package com.garnenix.us.maga.ui.maga.post.holder

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import com.garnenix.us.maga.api.entity.Image
import com.xunzhijishu.ciyuanmao.R
import org.json.JSONObject
import unnamed.AspectRatioHelper
import unnamed.BaseViewHolder
import unnamed.ExposureListener
import unnamed.ImageLoader2
import unnamed.ItemPostOneImageBinding
import unnamed.PostDetailImageData
import unnamed.PostExposureReporter
import unnamed.PostImageAdapter

/**
 * Single-image post row that shows one rounded thumbnail with a long-image or GIF badge, and
 * reports exposure like the grid holder.
 */
class PostDetailOneImageViewHolder(view: View) : BaseViewHolder<PostDetailImageData>(view), ExposureListener {

    private val binding = ItemPostOneImageBinding.bind(view)
    private lateinit var postExposureReporter: PostExposureReporter
    private var timestamp: Long = 0
    private var fromSource: String? = "other"
    private var extra: JSONObject? = null

    override fun onExposureChanged(percent: Int, firstViewOrLastViewContain: Boolean) {
        super.onExposureChanged(percent, firstViewOrLastViewContain)
        postExposureReporter.reportScroll(percent, firstViewOrLastViewContain)
    }

    override fun onExposureEnd(position: Int): Boolean {
        this.postExposureReporter.flush()
        return super.onExposureEnd(position)
    }

    override fun onRecycled() {
        super.onRecycled()
        this.postExposureReporter.flush()
    }
    override fun bind(data: PostDetailImageData) {
        timestamp = data.timestamp
        fromSource = adapter.mExtend["from"] as? String
        extra = JSONObject().put("pid", data.pid).put("tid", data.tid)
        postExposureReporter = PostExposureReporter(
            transform = data.post,
            fromSource = fromSource,
            extraJson = extra,
            startTimeMillis = timestamp
        )
        val postImageAdapter = PostImageAdapter()
        postImageAdapter.setCanLoadMore(true)
        postImageAdapter.setTracking("post", extra)
        val images = data.images
        // An empty list hides the row and skips all click wiring.
        if (images.isEmpty()) {
            binding.root.visibility = View.GONE
            return
        }
        images.forEach {
            PostImageAdapter.trackImage(data.post, it)
        }
        // Lists with more than one image are tracked but nothing is displayed for them here.
        if (images.size == 1) {
            val image = images[0]
            // The ratio is applied to both views before loading so the thumbnail is laid out at
            // its final size.
            AspectRatioHelper.apply(image, binding.d, binding.c)
            // The 16dp corner radius is converted to pixels with system display metrics.
            ImageLoader2.loadThumbnailRounded(binding.c, image, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt())
            binding.d.visibility = View.VISIBLE
            binding.b.visibility = View.VISIBLE
            // A long picture takes the badge first, so a long GIF shows the long-image icon.
            if (image.isLongPic) {
                binding.b.setImageResource(R.drawable.ic_long_image)
            } else if (image.isGif || image.isGifMp4) {
                binding.b.setImageResource(R.drawable.gif_type)
            } else {
                // Hiding the badge again matters because a recycled holder may still show the
                // previous image's icon.
                binding.b.visibility = View.GONE
            }

            // The adapter captured here is fresh for this bind and is not attached to any view.
            binding.d.setOnClickListener {
                onSingleImageClick(postImageAdapter, this@PostDetailOneImageViewHolder, image, it)
            }
        }
    }

    companion object {

        fun onSingleImageClick(postImageAdapter: PostImageAdapter, postDetailImageViewHolder: PostDetailOneImageViewHolder, image: Image, v: View) {

            postImageAdapter.bindSingleImage(postDetailImageViewHolder.binding.c, image)
        }
    }

    override fun updateCountText(item: PostDetailImageData): Boolean {
        return false
    }
}
