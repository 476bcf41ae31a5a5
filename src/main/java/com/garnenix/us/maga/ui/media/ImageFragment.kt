/*
 * Shows a full-size image for an Image argument inside a draggable zoom layout. A thumbnail is
 * shown first, a round progress bar follows the big image's loading, and once the load callback
 * fires the thumbnail fades out and is hidden. Tapping the image dismisses it by zooming out, the
 * same as onExit. Visibility adds or removes the zoom layout's transform and drag listeners, and
 * onEnter zooms in only while the fragment is added. Factory.newInstance supplies the arguments.
 */
package com.garnenix.us.maga.ui.media

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.github.piasy.biv.indicator.ProgressIndicator
import com.github.piasy.biv.view.BigImageView
import com.garnenix.us.maga.api.entity.Image
import com.garnenix.us.maga.api.entity.Media
import com.liulishuo.okdownload.core.cause.EndCause
import com.xunzhijishu.ciyuanmao.R
import unnamed.BaseDownloadListener
import unnamed.BaseMediaFragment
import unnamed.DebugLogUtil
import unnamed.ImageBinding
import unnamed.ImageLoadCallback
import unnamed.ImageLoader2
import unnamed.ToastUtils
import unnamed.ViewRoundProgressbarBinding
import unnamed.WindowInsetsInfo

class ImageFragment : BaseMediaFragment() {

    /**
     * The safe cast yields null when the stored Parcelable is not an Image, and then onViewCreated
     * returns after setting the insets listener.
     */
    private val imageArg by lazy { arguments?.get(ARG_URI) as? Image }
    private val fromArg by lazy { arguments?.get(ARG_FROM) as? String }

    private lateinit var binding: ImageBinding

    private fun getImage(): Image? {
        return imageArg
    }

    private fun applyInsets(insets: WindowInsetsInfo) {
        binding.container.setPadding(0, insets.top, 0, 0)
    }

    /**
     * Fades the thumbnail's alpha to 0 over 500 ms; FadeOutListener then sets it to GONE.
     */
    private fun hideThumbnail() {
        binding.thumbnail.animate().alpha(0f).setListener(
            FadeOutListener(this)
        ).setDuration(500).start()
    }

    /**
     * Applies a 9:16 default, then the resource's own ratio when both sides are positive: an 800
     * by 3200 image gives 0.25.
     */
    private fun setupViews(media: Media) {
        binding.zoomLayout.setThumbRect(media.drawCacheRect())
        binding.zoomLayout.setWidthAndHeightRatio(9f / 16)
        binding.zoomLayout.setDragEnable(true)
        binding.zoomLayout.setContentView(binding.container)
        binding.zoomLayout.setThumbRect(media.drawCacheRect())
        val metaResource = media.resource()
        if (metaResource != null) {
            // Long images set the zoom layout's dismiss percent to 1/5f, that is 0.2.
            if (Media.isLongImage(metaResource)) {
                binding.zoomLayout.setUpDismissPercent(1 / 5f)
            }
            if (metaResource.height > 0 && metaResource.width > 0) {
                val ratio: Float = metaResource.width.toFloat() / metaResource.height
                binding.zoomLayout.setWidthAndHeightRatio(ratio)
            }
        }
        binding.bigImage.setOnClickListener(this::onContentClick)
    }

    private fun onContentClick(view: View) {
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_media_big_image, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ImageBinding.bind(view)
        setInsetsListener { applyInsets(it) }

        val image = getImage() ?: return
        setupViews(image)
        val metaResource = image.resource()
        // Without a resource, Uri.EMPTY is passed to showImage.
        val uri = metaResource?.run { Uri.parse(url) } ?: Uri.EMPTY
        binding.thumbnail.visibility = View.VISIBLE
        ImageLoader2.loadThumbnail(binding.thumbnail, image)
        val thumbUrl = image.thumbnail()?.url
        // With no context nothing is loaded here; a null or empty thumbnail URL loads the
        // placeholder drawable itself instead of using it only as a placeholder.
        context?.let {
            if (!TextUtils.isEmpty(thumbUrl)) {
                Glide.with(it)
                    .asDrawable()
                    .load(thumbUrl)
                    .placeholder(R.drawable.image_placeholder)
                    .into(binding.thumbnail)

            } else {
                Glide.with(it)
                    .asDrawable()
                    .load(R.drawable.image_placeholder)
                    .into(binding.thumbnail)
            }
        }
        // BigImageView calls getView to get the indicator's view; that call sets
        // progressBarBinding, so the other callbacks depend on it having run first.
        binding.bigImage.setProgressIndicator(object : ProgressIndicator {
            private lateinit var progressBarBinding: ViewRoundProgressbarBinding

            // Progress updates are ignored once the fragment's view is gone
            override fun onStart() {
                // Callbacks may arrive after the view is destroyed or while isAdded is false;
                // touching the binding then is skipped.
                if (this@ImageFragment.view == null || !isAdded) {
                    return
                }
                progressBarBinding.progressBar.visibility = View.VISIBLE
            }

            override fun onProgress(progress: Int) {
                if (this@ImageFragment.view == null || !isAdded) {
                    return
                }
                progressBarBinding.progressBar.progress = progress
            }

            override fun onFinish() {
                if (this@ImageFragment.view == null || !isAdded) {
                    return
                }
                progressBarBinding.progressBar.visibility = View.GONE
            }

            override fun getView(parent: BigImageView): View? {
                progressBarBinding = ViewRoundProgressbarBinding.bind(
                    View.inflate(
                        parent.context,
                        R.layout.view_round_progressbar,
                        null,
                    )
                )
                return progressBarBinding.root
            }
        })
        // The load callback is what triggers the thumbnail fade-out.
        binding.bigImage.setImageLoaderCallback(ImageLoadCallback { hideThumbnail() })
        binding.bigImage.setInitScaleType(5)
        binding.bigImage.setOptimizeDisplay(true)
        // Called last, after the indicator, callback, scale type and display setting are in place.
        binding.bigImage.showImage(uri)
    }

    /**
     * Listeners are cleared when hidden so an invisible page does not react to zoom-layout
     * transforms or drags.
     */
    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)
        if (visible) {
            binding.zoomLayout.setOnTransformListener(createTransformListener())
            binding.zoomLayout.setOnDraggedListener(createDraggedListener())
        } else {
            binding.zoomLayout.setOnTransformListener(null)
            binding.zoomLayout.setOnDraggedListener(null)
        }
    }

    override fun onExit() {
        isExiting = true
        binding.zoomLayout.zoomOut()
    }

    override fun onEnter() {
        super.onEnter()
        // Skipped while not added, so the binding is only touched on an attached fragment.
        if (isAdded)
            binding.zoomLayout.zoomIn()
    }

    /**
     * Same steps as onExit; used by the image's click listener.
     */
    fun dismiss() {
        isExiting = true
        binding.zoomLayout.zoomOut()
    }

    /**
     * Holds the fragment and reads its binding when the animation ends, so the binding must still
     * be set then.
     */
    class FadeOutListener(private val fragment: ImageFragment) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            fragment.binding.thumbnail.visibility = View.GONE
        }
    }

    class Factory {
        /**
         * Unlike the video fragment's factory, no player is set here.
         */
        fun newInstance(media: Media, from: String): ImageFragment {
            return ImageFragment().also {
                it.arguments = Bundle(1).apply {
                    putParcelable(ARG_URI, media)
                    putString(ARG_FROM, from)
                }
            }
        }
    }

    private val downloadListener: DownloadListener = DownloadListener()

    /**
     * Every end cause is handled the same way: realCause is ignored and the same toast and debug
     * log are produced.
     */
    class DownloadListener : BaseDownloadListener() {
        override fun onTaskEnd(cause: EndCause, realCause: Exception?) {
            ToastUtils.show("Download completed!")
            DebugLogUtil.debug(TAG, "download completed!")
        }

        // Logs each progress update as current against total bytes, without computing a
        // percentage.
        override fun onProgress(total: Long, current: Long) {
            DebugLogUtil.debug(TAG, "download progress: $current， total:$total")
        }
    }

    companion object {
        private const val ARG_URI = "Medias"
        private const val ARG_FROM = "__intent_extra"
        private const val TAG = "ImageFragment"
        val FACTORY = Factory()
    }

}
