/*
 * Shows one hot image in the collection grid and passes taps to the popup's listeners. bindItem
 * stores the item, sizes the cell and loads the image through Glide. It then wires the click,
 * long-press and touch handlers, adds a delete handler only on the collect popup page, and sets
 * the loading, error or normal overlay from the item status. The Glide callbacks write urlError
 * back onto the current item. A tap copies that flag into a new CollectImg, so the receiver gets
 * the result of the latest load.
 */
package com.garnenix.us.maga.ui.media.holder

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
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
import com.garnenix.us.maga.api.entity.HotImg
import com.garnenix.us.maga.ui.post.review.CustomCollectionPopup
import com.garnenix.us.maga.util.CommonUIUtils
import com.xunzhijishu.ciyuanmao.R
import unnamed.BaseViewHolder
import unnamed.CollectImgBinding

class HotImgHolder(view: View) : BaseViewHolder<HotImg>(view) {

    private inner class HotImgBitmapListener : RequestListener<Bitmap> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Bitmap>,
            isFirstResource: Boolean
        ): Boolean {
            mData.urlError = true
            return false
        }

        override fun onResourceReady(
            resource: Bitmap,
            model: Any,
            target: Target<Bitmap>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            mData.urlError = false
            return false
        }
    }

    /**
     * Records the result of the latest drawable load on the bound item. Returning false lets Glide
     * still put the image, or its error drawable, into the view.
     */
    private inner class HotImgDrawableListener : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            mData.urlError = true
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            mData.urlError = false
            return false
        }
    }

    private val bitmapListener = HotImgBitmapListener()

    private val drawableListener = HotImgDrawableListener()

    private val binding = CollectImgBinding.bind(view)
    private val root = binding.root

    /**
     * Replaced on each bind. The callbacks and click handlers read it when they fire, so they act
     * on whichever item the holder holds at that moment.
     */
    lateinit var mData: HotImg

    private lateinit var listenerForOnclick: CustomCollectionPopup.ImgSelectListener
    private lateinit var listenerForOnclick1: CustomCollectionPopup.CollectItemListener
    /**
     * All three listeners must be set before the user taps, long-presses or deletes; reading an
     * unset lateinit field throws.
     */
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

    override fun bindItem(data: HotImg) {

        mData = data
        // The width is a quarter of the short screen side minus 24dp. For example, 1080px at
        // density 3 gives (1080 - 72) / 4 = 252px. The height is left to the layout.
        val w = (CommonUIUtils.shortSide - ActivityUtils.dpToPx(24F).toInt()) / 4
        itemView.layoutParams.width = w

        bindImage()
        bindClick()
        bindLongClick()

        // Any value other than "collect-popupwin", including a missing or non-string value,
        // attaches no delete handler.
        when (parentInfo().mExtend["cur_page"] as? String) {
            "collect-popupwin" -> {
                bindDeleteClick()
            }
            else -> {}
        }

        // handle status
        when (data.status) {
            // Status 1 shows the spinner and mask, status 2 shows the error view, and any other
            // value clears every overlay.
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

    override fun isForItem(data: HotImg): Boolean = true

    private fun bindImage() {

        // A null or empty imgSrc falls back to the item's resource, with no placeholder, error
        // drawable or disk-cache setting. A real URL is cached on disk and gets both drawables.
        if (mData.imgSrc.isNullOrEmpty()) {
            Glide.with(context).load(mData.resource).listener(drawableListener)
                .into(binding.imgForCollectView)
        } else {
            Glide.with(context).load(mData.imgSrc).listener(drawableListener)
                .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image_placeholder)
                .error(R.drawable.ic_comment_piccollect_picunshown).into(binding.imgForCollectView)
        }

        binding.imgForCollectView.scaleType = ImageView.ScaleType.FIT_XY

        // The delete icon is hidden for hot images on every page, even where a delete handler is
        // attached.
        binding.deleteView.visibility = View.GONE
        if (mData.fmt == "gif") {
            binding.gifTag.visibility = View.VISIBLE
        } else {
            binding.gifTag.visibility = View.GONE
        }
        // A null description sets empty text, which clears any text left by a recycled item.
        binding.descriptionText.text = mData.description ?: ""
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindLongClick() {
        // This flag is shared by the two listeners below and reset on each bind. It marks that a
        // preview was opened, so only the release that follows a long press dismisses it.
        var longPress = false
        binding.imgForCollectView.setOnLongClickListener {
            // show big picture.
            listenerForOnclick1.onShowPreview(null, root, mData)
            longPress = true
            // Consuming the long press stops the ordinary click from also firing on release.
            true
        }

        binding.imgForCollectView.setOnTouchListener { _, event ->

            when (event.action) {
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (longPress) {
                        listenerForDismissDetail.onAction()
                        longPress = false
                    }
                    // Returning false leaves the view's own click and long-click detection
                    // working.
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
            // Builds a fresh CollectImg with status 0. It carries gifSrc as its url, not imgSrc,
            // together with the load-error flag recorded by the Glide callbacks.
            val img = CollectImg(imgId = mData.id, status = 0)
            img.apply {
                urlError = mData.urlError
                fmt = mData.fmt
                url = mData.gifSrc
            }

            listenerForOnclick.onImgClick(img)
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
        // startLoading already shows the spinner; each state method still sets all three overlays,
        // so the result does not depend on the state before it.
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

        binding.loadingView.animation = operatingAnim
    }

    /**
     * Clearing the animation stops the spinner, so a recycled cell shown as normal or error does
     * not keep rotating.
     */
    private fun stopLoading() {
        binding.loadingView.visibility = View.GONE
        binding.loadingView.clearAnimation()
    }
}
