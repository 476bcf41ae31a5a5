/*
 * Binds a post's image grid and tracks how much of it is on screen: each bind builds a fresh
 * PostExposureTracker and image adapter that share one pid/tid report JSON, and the exposure, end
 * and recycle callbacks feed or stop that tracker.
 */
package com.garnenix.us.maga.ui.maga.post.holder

import android.view.View
import org.json.JSONObject
import unnamed.BaseViewHolder
import unnamed.ExposureCallback
import unnamed.ItemPostImageBinding
import unnamed.PostDetailImageData
import unnamed.PostExposureTracker
import unnamed.ShareDialog

class PostDetailImageViewHolder(view: View) : BaseViewHolder<PostDetailImageData>(view), ExposureCallback {

    private val binding = ItemPostImageBinding.bind(view)
    /**
     * Set only in bind; an exposure or recycle callback before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var postExposureReporter: PostExposureTracker
    private var timestamp: Long = 0
    private var fromSource: String? = "other"
    private var extra: JSONObject? = null

    override fun onExposurePercent(percent: Int, firstViewOrLastViewContain: Boolean) {
        super.onExposurePercent(percent, firstViewOrLastViewContain)
        postExposureReporter.onPercentChanged(percent, firstViewOrLastViewContain)
    }

    override fun onExposureEnd(position: Int): Boolean {
        // Recording stops before the base class handles the end of exposure.
        this.postExposureReporter.stopRecord()
        return super.onExposureEnd(position)
    }

    override fun onRecycled() {
        super.onRecycled()
        this.postExposureReporter.stopRecord()
    }

    override fun bind(item: PostDetailImageData) {
        timestamp = item.timestamp
        // Replaces the "other" default with null when the adapter's "from" extra is missing or not
        // a String.
        fromSource = adapter.mExtend["from"] as? String
        extra = JSONObject().put("pid", item.pid).put("tid", item.tid)
        postExposureReporter = PostExposureTracker(
            post = item.post,
            from = fromSource,
            reportData = extra
        )

        val postImageAdapter = ShareDialog()
        postImageAdapter.setCanLoadMore(true)
        postImageAdapter.setReportJson(extra)
        binding.root.adapter = postImageAdapter
        val images = item.images
        if (!images.isNullOrEmpty()) {
            images.forEach {
                ShareDialog.bindPostImage(item.post, it)
            }
            // A single image gets setupGrid before setImages, while several go straight to the
            // grid.
            if (images.size == 1) {
                ShareDialog.setupGrid(binding.root, images)
            }
            binding.root.visibility = View.VISIBLE
            binding.root.setImages(images, true)
        } else {
            // No image hides the grid; a later bind with images makes it visible again.
            binding.root.visibility = View.GONE
        }
    }

    override fun updateCountText(item: PostDetailImageData): Boolean {
        return false
    }
}
