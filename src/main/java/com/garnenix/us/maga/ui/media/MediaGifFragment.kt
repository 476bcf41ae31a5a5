/*
 * Shows one GIF full screen inside a zoom layout, reading the Image passed under "Medias" by
 * newInstance. loadMedia prepares the zoom layout's thumb rect, drag and aspect ratio, while
 * onViewCreated shows a thumbnail and starts a Glide GIF request. Download progress reaches the
 * progress bar through a callback registered in ProgressGlideModule under the GIF URL.
 * GifLoadListener unregisters that callback on success or failure and hides the bar; on success it
 * fades the thumbnail out and then removes it. The zoom layout gets its transform and drag
 * listeners only while the page is visible.
 */
package com.garnenix.us.maga.ui.media

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.garnenix.us.maga.api.entity.Image
import com.garnenix.us.maga.api.entity.Media
import com.xunzhijishu.ciyuanmao.R
import unnamed.BaseMediaFragment
import unnamed.ImageLoader2
import unnamed.MediaGifBinding
import unnamed.ProgressGlideModule

open class MediaGifFragment : BaseMediaFragment() {

    /**
     * Source label stored under "__intent_extra" by newInstance.
     */
    val extraArgs: String? by protectedExtra("__intent_extra")
    /**
     * Assigned in onViewCreated, so onEnter, onExit and the visibility hooks must not run before
     * it.
     */
    private lateinit var binding: MediaGifBinding

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_media_gif, container, false)
    }

    override fun onEnter() {
        super.onEnter()
        // The zoom-in entry animation runs only when isAdded allows it.
        if (isAdded) {
            binding.zoomLayout.zoomIn()
        }
    }

    override fun onExit() {
        // The flag is raised before the zoom-out starts.
        isExiting = true
        binding.zoomLayout.zoomOut()
    }

    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)
        if (visible) {
            // New listener instances are made on each show and detached again while hidden.
            binding.zoomLayout.setOnTransformListener(createTransformListener())
            binding.zoomLayout.setOnDraggedListener(createDraggedListener())
        } else {
            binding.zoomLayout.setOnTransformListener(null)
            binding.zoomLayout.setOnDraggedListener(null)
        }
    }

    private fun loadMedia(media: Media) {
        binding.zoomLayout.setThumbRect(media.drawCacheRect())
        // Default 0.5625 ratio, kept when the resource has no positive width and height.
        binding.zoomLayout.setWidthAndHeightRatio(0.5625f)
        binding.zoomLayout.setDragEnable(true)
        binding.zoomLayout.setContentView(binding.contentView)

        binding.zoomLayout.setThumbRect(media.drawCacheRect())
        // Without a resource, only the default setup above applies.
        val extra = media.resource() ?: return
        if (Media.isLongImage(extra)) {
            binding.zoomLayout.setUpDismissPercent(0.2f)
        }
        if (extra.height > 0 && extra.width > 0) {
            // E.g. 480x270 gives a ratio of about 1.78.
            binding.zoomLayout.setWidthAndHeightRatio(extra.width.toFloat() / extra.height)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = MediaGifBinding.bind(view)
        setInsetsListener {
            binding.contentView.setPadding(0, it.topInset(), 0, 0)
        }
        val image = arguments?.getParcelable<Image>("Medias")
        image?.let { source ->
            loadMedia(source)
            // A missing URL becomes an empty string; the GIF view is then hidden and no request is
            // made.
            val gifUrl = source.getGifUrl() ?: ""
            val options = RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .format(DecodeFormat.DEFAULT)

            // Registered before the request starts so early bytes are reported; e.g. 250 of 1000
            // bytes sets the bar to 25.
            ProgressGlideModule.REGISTRY.register(gifUrl, object : ProgressGlideModule.ProgressCallback {
                override fun getGranularity(): Float =
                    1f

                override fun update(bytesRead: Long, expectedLength: Long) {
                    binding.progressBar.visibility = View.VISIBLE
                    binding.progressBar.progress = (100 * bytesRead / expectedLength).toInt()
                }
            })
            binding.thumbnail.visibility = View.VISIBLE
            // Local files load thumbUrl with placeholder 0; remote images go through
            // loadThumbnail.
            if (source.isLocalFile) {
                ImageLoader2.loadUrlWithPlaceholder(binding.thumbnail, source.thumbUrl, 0, true)
            } else {
                ImageLoader2.loadThumbnail(binding.thumbnail, source)
            }
            if (TextUtils.isEmpty(gifUrl)) {
                binding.gifView.visibility = View.GONE
                return
            }
            Glide.with(view.context)
                    .asGif()
                    .load(gifUrl)
                    .apply(options)
                    .listener(GifLoadListener(gifUrl, this))
                    .into(binding.gifView)
        }
    }

    /**
     * Holds the fragment so the callbacks can reach its binding.
     */
    private class GifLoadListener(private val url: String, private val fragment: MediaGifFragment) : RequestListener<GifDrawable> {
        override fun onResourceReady(resource: GifDrawable, model: Any, target: Target<GifDrawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            ProgressGlideModule.REGISTRY.unregister(url)
            fragment.binding.progressBar.visibility = View.GONE
            fragment.binding.thumbnail.animate().alpha(0f)
                    .setListener(ThumbnailHideListener(fragment))
                    .setDuration(300).start()
            // Returning false lets Glide put the GIF into the target itself.
            return false
        }

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<GifDrawable>, isFirstResource: Boolean): Boolean {
            ProgressGlideModule.REGISTRY.unregister(url)
            fragment.binding.progressBar.visibility = View.GONE
            // Returning false leaves failure handling on the target to Glide.
            return false
        }

        private class ThumbnailHideListener(private val fragment: MediaGifFragment) : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Hidden only after the fade ends, so the thumbnail stays under the GIF while it
                // fades.
                fragment.binding.thumbnail.visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * Use this factory method to create
         * an instance of this fragment.
         */
        fun newInstance(media: Media, from: String) = MediaGifFragment().also {
            // These keys must match the ones read by onViewCreated and extraArgs.
            val bundle = Bundle(1)
            bundle.putParcelable("Medias", media)
            bundle.putString("__intent_extra", from)
            it.arguments = bundle
        }
    }
}
