/*
 * Shows a muted video for an Image argument inside a draggable zoom layout, with a static cover
 * image until the first video frame renders. Factory.newInstance stores the media in the arguments
 * and sets a player on the instance. If no player is set by view creation, onViewCreated creates
 * one and marks it owned, so onDestroy releases only that one. Visibility drives playback:
 * becoming visible installs the zoom listeners, attaches the texture view through loadVideo and
 * plays, and becoming hidden removes the listeners and pauses. onEnter and onExit run the zoom-in
 * and zoom-out.
 */
package com.garnenix.us.maga.ui.media

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.exoplayer2.ExoPlaybackException
import com.garnenix.us.maga.api.entity.Image
import com.garnenix.us.maga.api.entity.Media
import com.xunzhijishu.ciyuanmao.R
import unnamed.BaseMediaFragment
import unnamed.GifVideoBinding
import unnamed.Logger
import unnamed.MediaPlayerController
import unnamed.VideoPlayerListener
import unnamed.VideoProviderFactory
import unnamed.WindowInsetsInfo

class GifVideoFragment : BaseMediaFragment() {

    /**
     * The media is stored as a Parcelable under ARG_URI; the safe cast yields null if it is not an
     * Image, and then onViewCreated and loadVideo return early.
     */
    private val imageArg by lazy { arguments?.get(ARG_URI) as? Image }
    private val fromArg by lazy { arguments?.get(ARG_FROM) as? String }

    private lateinit var binding: GifVideoBinding
    /**
     * Either set by Factory.newInstance before the view exists or created in onViewCreated;
     * ownsPlayer records which.
     */
    private var player: MediaPlayerController? = null
    /**
     * True when onViewCreated made the player itself; only such a player is released on destroy.
     */
    private var ownsPlayer = false

    fun getImage(): Image? {
        return imageArg
    }

    /**
     * Pads the container by the top inset so its content starts below the top system inset.
     */
    private fun applyInsets(insets: WindowInsetsInfo) {
        binding.container.setPadding(0, insets.top, 0, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_media_gif_video, container, false)
    }

    /**
     * Starts from a 9:16 default ratio, which onViewCreated replaces with the thumbnail's ratio
     * when its size is known.
     */
    private fun setupZoomLayout(media: Media) {
        binding.zoomLayout.setThumbRect(media.drawCacheRect())
        binding.zoomLayout.setWidthAndHeightRatio(9f / 16)
        binding.zoomLayout.setDragEnable(true)
        binding.zoomLayout.setContentView(binding.container)
        binding.zoomLayout.setThumbRect(media.drawCacheRect())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = GifVideoBinding.bind(view)

        setInsetsListener { applyInsets(it) }
        // Without an Image the method stops after the insets listener, so no player is created
        // here and loadVideo later returns early unless a player was set by the factory.
        val image = getImage() ?: return
        setupZoomLayout(image)

        val thumbnailResource = image.thumbnail()
        if (thumbnailResource != null) {
            // Match the zoom layout to the thumbnail's aspect ratio when its size is known
            if (thumbnailResource.height > 0 && thumbnailResource.width > 0) {
                // For example, a 1920 by 1080 thumbnail gives 1.78, and a 1080 by 1920 one gives
                // 0.5625, the same as the default 9/16.
                val ratio: Float = thumbnailResource.width.toFloat() / thumbnailResource.height
                binding.zoomLayout.setWidthAndHeightRatio(ratio)
            }
            Glide.with(view.context)
                    .asDrawable()
                    .load(thumbnailResource.url ?: "")
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(binding.cover)
        }
        binding.textureView.setScaleType(2)
        // Keeps a player set by the factory instead of replacing it.
        if (player == null) {
            player = VideoProviderFactory.createProvider()
            ownsPlayer = true
        }
    }

    override fun onDestroy() {
        // A player set by the factory is not released here.
        if (ownsPlayer) player?.release()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)
        if (visible) {
            binding.zoomLayout.setOnTransformListener(createTransformListener())
            binding.zoomLayout.setOnDraggedListener(createDraggedListener())
            loadVideo()
            // A player that is already released is not told to play.
            if (player?.isReleased() == true) return
            player?.play()
        } else {
            binding.zoomLayout.setOnTransformListener(null)
            binding.zoomLayout.setOnDraggedListener(null)
            player?.pause()
        }
    }

    override fun onExit() {
        isExiting = true
        binding.zoomLayout.zoomOut()
    }

    override fun onEnter() {
        super.onEnter()
        if (isAdded)
            binding.zoomLayout.zoomIn()
    }

    /**
     * Runs each time the fragment becomes visible; plays muted and starts as soon as the player is
     * ready.
     */
    fun loadVideo() {
        val image = getImage() ?: return
        val player = player ?: return
        player.attachView(binding.textureView, image,
                object : VideoPlayerListener.Adapter {
                    override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
                        super.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio)
                        // Passes the decoded frame size to the texture view, which scales it by
                        // the scale type set in onViewCreated.
                        binding.textureView.setVideoSize(width, height)
                    }

                    override fun onRenderedFirstFrame() {
                        super.onRenderedFirstFrame()
                        // Hide the static cover once video frames are on screen
                        binding.cover.visibility = View.GONE
                    }

                    override fun onError(error: ExoPlaybackException?) {
                        // Errors are only logged; the cover stays visible because no first frame
                        // is rendered.
                        Logger.error(TAG, "Player error message: ${error?.message}")
                    }
                })
        player.setMuted(true)
        player.setPlayWhenReady(true)
    }

    class Factory {
        fun newInstance(media: Media, videoPlayProvider: MediaPlayerController, from: String): GifVideoFragment {
            return GifVideoFragment().also {
                it.arguments = Bundle(1).apply {
                    putParcelable(ARG_URI, media)
                    putString(ARG_FROM, from)
                }
                // The player is held in a field, not the Bundle, so a fragment recreated from
                // saved state has none and onViewCreated creates and owns a new one.
                it.player = videoPlayProvider
            }
        }
    }

    companion object {
        private const val ARG_URI = "Medias"
        private const val ARG_FROM = "__intent_extra"
        private const val TAG = "GifVideoFragment"
        val FACTORY = Factory()
    }

}
