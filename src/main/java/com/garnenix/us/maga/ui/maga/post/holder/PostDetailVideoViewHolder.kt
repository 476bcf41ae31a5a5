/*
 * Plays a post's video inside a post detail list and tracks playback for GIF-style posts.
 * bindDataWithPayloads prepares the player, an optional GifTracker and this holder's own
 * PostActionImp. The VideoPlayable callbacks then resume, pause and preload the player. Resume and
 * pause also start and stop the tracker, which exists only while the bound post's isGifVideoPost
 * is true.
 */
package com.garnenix.us.maga.ui.maga.post.holder

import android.app.Activity
import android.util.Log
import android.view.View
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.tag
import com.garnenix.us.maga.ui.maga.feed.viewmodel.PostActionImp
import unnamed.BaseViewHolder
import unnamed.PostDetailVideoBinding
import unnamed.ExposureCallback
import unnamed.GifTracker
import unnamed.VideoPlayable
import unnamed.VideoPreloadCache

class PostDetailVideoViewHolder(view: View) : BaseViewHolder<Post>(view),
    VideoPlayable, ExposureCallback {

    private val binding = PostDetailVideoBinding.bind(view)

    private var post: Post? = null

    private var statsReporter: GifTracker? = null

    /**
     * Removing the post from the feed also pauses the player, so a hidden post's video does not
     * keep playing.
     */
    private val postAction = object : PostActionImp(context) {
        override fun removeFromFeed() {
            super.removeFromFeed()
            binding.videoPlayer.pauseIfPlaying()
        }
    }

    override fun canAutoPlay(): Boolean {
        return true
    }

    override fun getPlayerView(): View = binding.videoPlayer

    override fun onResumePlay(position: Int): Boolean {
        // A finishing Activity is not resumed, but true is still returned, just as for a normal
        // resume.
        if (context is Activity && (context as Activity).isFinishing) {
            return true
        }
        Log.e(tag, "onResumePlay  ${postAction.disgustType} : ${position()}")
        binding.videoPlayer.resumePlay()
        statsReporter?.start()
        return true
    }

    override fun bindData(data: Post) {
        binding.videoPlayer.setNeedPostComplete(true)
    }

    override fun bindDataWithPayloads(data: Post, payloads: List<Any>) {
        super.bindDataWithPayloads(data, payloads)
        // Cleared on every bind, so a recycled holder never keeps the previous post's tracker.
        statsReporter = null
        if (data.isGifVideoPost()) {
            statsReporter = GifTracker(
                data.mediaId,
                data.id,
                data.topicId,
                0L,
                model.mExtend["from"] as? String,
                true
            )
        }

        this.post = data
        this.postAction.hidePost(data)
        // Set after the reporter is created; the reporter reads the same source value from the
        // model.
        postAction.disgustType = model.mExtend["from"] as? String

        // Media is set only on a full bind (no payloads), and only when the player has no media or
        // holds a different id, so rebinding the same video keeps the loaded player. A post
        // without a videoSource returns here and also skips the play-now check below.
        if (payloads.isEmpty()) {
            Log.e(tag, "onBindData111  ${postAction.disgustType} : ${position()}")

            val video = data.videoSource ?: return
            if (!binding.videoPlayer.hasMedia() || binding.videoPlayer.media.id != video.id) {
                binding.videoPlayer.setPostMediaData(data, video, postAction.disgustType)
            }
        }

        val extentNeedPlayNow = model.mExtend["extent_post_action_play_now"] as? Boolean
        // The flag is reset to false before playing, so the forced resume happens once each time
        // the flag is set rather than on every rebind.
        if (extentNeedPlayNow == true) {
            model.extend("extent_post_action_play_now", false)
            Log.e(tag, "onBindData  ${postAction.disgustType} : ${position()}")
            binding.videoPlayer.resumePlay()
        }
    }

    override fun onItemLongClick(data: Post): Boolean {
        return false
    }

    override fun onPausePlay(position: Int): Boolean {
        Log.e(tag, "onPausePlay  ${postAction.disgustType}: ${position()}")
        binding.videoPlayer.pausePlay()
        statsReporter?.stop()
        return true
    }

    override fun onPreload(position: Int) {
        super.onPreload(position)
        // Only the first video URL is preloaded, and nothing happens without a video source or a
        // URL.
        val video = data.videoSource ?: return
        val url = video.getVideoUrlInfo()?.firstOrNull() ?: return
        // 初始化了才调用
        if (VideoPreloadCache.isInitialized()) {
            VideoPreloadCache.getInstance().preload(url, null)
        }
    }
}
