/*
 * Shows one collected image in the grid, loaded from a remote URL or a local file, and passes taps
 * to the popup's listeners. bindItem stores the item, sizes the cell, loads the image and wires
 * the click, long-press and touch handlers. It adds a delete handler only on the collect popup
 * page and sets the overlay from the item status. The bitmap listener writes the load result into
 * the item's urlError, and a tap hands over that same item. The three listener setters must be
 * called before any interaction, or the lateinit reads throw.
 */
package com.garnenix.us.maga.ui.media.holder

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.api.entity.CollectImg
import com.garnenix.us.maga.ui.post.review.CustomCollectionPopup
import com.garnenix.us.maga.util.CommonUIUtils
import com.xunzhijishu.ciyuanmao.R
import unnamed.BaseViewHolder
import unnamed.CollectImgBinding
import java.io.File

class NormalCollectHolder(view: View) : BaseViewHolder<CollectImg>(view) {

    /**
     * Records whether the latest bitmap load failed on the bound item. Returning false lets Glide
     * still show the image or its error drawable.
     */
    private inner class NormalCollectBitmapListener : RequestListener<Bitmap> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Bitmap?>,
            isFirstResource: Boolean
        ): Boolean {
            mData.urlError = true
            return false
        }

        override fun onResourceReady(
            resource: Bitmap,
            model: Any,
            target: Target<Bitmap?>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            mData.urlError = false
            return false
        }
    }

    private val bitmapListener = NormalCollectBitmapListener()

    private val binding = CollectImgBinding.bind(view)
    private val root = binding.root

    /**
     * Replaced on each bind. The handlers and Glide callbacks read it when they fire, not when
     * they were set up.
     */
    lateinit var mData: CollectImg

    private lateinit var listenerForOnclick: CustomCollectionPopup.ImgSelectListener
    private lateinit var listenerForOnclick1: CustomCollectionPopup.CollectItemListener
    private lateinit var listenerForDismissDetail: CustomCollectionPopup.BackListener

    fun setImgSelectListener(listener: CustomCollectionPopup.ImgSelectListener) {
        listenerForOnclick = listener
    }

    fun setCollectItemListener(listener: CustomCollectionPopup.CollectItemListener) {
        listenerForOnclick1 = listener
    }

    fun setBackListener(listener: CustomCollectionPopup.BackListener) {
        listenerForDismissDetail = listener
    }

    private fun bindDeleteClick() {
        binding.deleteView.setOnClickListener {
            listenerForOnclick1.onDelete()
        }
    }

    override fun bindItem(data: CollectImg) {
        mData = data

        // A quarter of the short screen side minus 24dp, e.g. (1080 - 72) / 4 = 252px at density
        // 3. Only the width is set.
        val w = (CommonUIUtils.shortSide - ActivityUtils.dpToPx(24F).toInt()) / 4
        itemView.layoutParams.width = w
        bindImage()
        bindClick()
        bindLongClick()

        // Only the "collect-popupwin" page gets a delete handler; any other page key, or a missing
        // one, leaves none.
        when (parentInfo().mExtend["cur_page"] as? String) {
            "collect-popupwin" -> {
                bindDeleteClick()
            }
            else -> {}
        }

        // handle status
        when (data.status) {
            // Status 1 shows the loading spinner and mask, status 2 shows the error view, and
            // anything else hides all overlays.
            1 -> {
                showLoadingState()
            }
            2 -> {
                showErrorState()
            }
            else -> {
                showNormalState()
            }
        }
    }

    override fun isForItem(data: CollectImg): Boolean = true

    fun loadImage(
        view: View,
        url: String?,
        path: String?,
        fmt: String?,
        loadListener: RequestListener<Bitmap>
    ) {
        // With an empty URL and a null path nothing is loaded, and the view keeps whatever it
        // showed before.
        if (!url.isNullOrEmpty() || path != null) {

            val f = if (path != null) {
                File(path)
            } else null

            // An empty URL becomes null, so the load below falls back to the file. For example,
            // url "" with path "/a.jpg" loads File("/a.jpg"), while a non-empty URL always wins
            // over the path.
            val u = if (url.isNullOrEmpty()) {
                null
            } else {
                url
            }
            // Loads as a bitmap so the bitmap listener can report the result. Disk caching, the
            // placeholder and the error drawable apply to URL and file sources alike.
            val requestBuilder = Glide.with(context).asBitmap()
            val requestOptions =
                requestBuilder.load(u ?: f).listener(loadListener).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.image_placeholder).error(R.drawable.ic_comment_piccollect_picunshown)

            requestOptions.into(binding.imgForCollectView)
        }
    }

    private fun bindImage() {
        // When both URL and path are empty, only the placeholder is shown and no listener is
        // attached, so urlError keeps its earlier value.
        if (mData.getImageURL().isNullOrEmpty()) {
            if (mData.path.isNullOrEmpty()) {
                Glide.with(context).load(R.drawable.image_placeholder).into(binding.imgForCollectView)
            } else {
                loadImage(binding.imgForCollectView, mData.getImageURL(), mData.path, mData.fmt, bitmapListener)
            }
        } else {
            loadImage(binding.imgForCollectView, mData.getImageURL(), mData.path, mData.fmt, bitmapListener)
        }

        // Set on every bind from showDeleteBg, so a recycled cell does not keep the previous
        // item's delete background.
        binding.deleteView.visibility = if (mData.showDeleteBg) {
            View.VISIBLE
        } else {
            View.GONE
        }

        if (mData.fmt == "gif") {
            binding.gifTag.visibility = View.VISIBLE
        } else {
            binding.gifTag.visibility = View.GONE
        }
        // Unlike the hot image cell, this cell fits the image inside the view and hides the
        // description.
        binding.imgForCollectView.scaleType = ImageView.ScaleType.FIT_CENTER
        binding.descriptionText.visibility = View.GONE
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindLongClick() {
        // Shared by the long-press and touch listeners and reset on each bind. Only the release
        // after a long press closes the preview.
        var longPress = false
        binding.imgForCollectView.setOnLongClickListener {
            // show big picture.
            listenerForOnclick1.onShowPreview(mData, root, null)
            longPress = true
            // Consuming the long press stops a click from also firing when the finger lifts.
            true
        }

        binding.imgForCollectView.setOnTouchListener { _, event ->

            when (event.action) {
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (longPress) {
                        listenerForDismissDetail.onAction()
                        longPress = false
                    }
                    // Returning false keeps the view's own click and long-press detection working.
                    false
                }

                else -> {
                    false
                }
            }
        }
    }

    private fun bindClick() {
        binding.imgForCollectView.setOnClickListener {
            // Passes the bound item itself, so the receiver sees its current urlError and any
            // later changes made to it.
            listenerForOnclick.onImgClick(mData)
        }
    }

    private fun showErrorState() {
        stopLoading()
        binding.loadingView.visibility = View.GONE
        binding.loadingMask.visibility = View.GONE
        binding.errorView.visibility = View.VISIBLE
    }

    private fun showLoadingState() {
        startLoading()
        binding.loadingView.visibility = View.VISIBLE
        binding.loadingMask.visibility = View.VISIBLE
        binding.errorView.visibility = View.GONE
    }

    private fun showNormalState() {
        stopLoading()
        binding.loadingView.visibility = View.GONE
        binding.loadingMask.visibility = View.GONE
        binding.errorView.visibility = View.GONE
    }

    private fun startLoading() {
        binding.loadingView.visibility = View.VISIBLE
        val operatingAnim = AnimationUtils.loadAnimation(itemView.context, R.anim.loading_rotate).apply {
            interpolator = LinearInterpolator()
            repeatMode = Animation.INFINITE
        }

        // startLoading makes the spinner visible too; each state method sets all three overlays,
        // so the result does not depend on the state before it.
        binding.loadingView.animation = operatingAnim
    }

    private fun stopLoading() {
        binding.loadingView.visibility = View.GONE
        // Clearing the animation stops the spinner when a recycled cell moves to the normal or
        // error state.
        binding.loadingView.clearAnimation()
    }
}
