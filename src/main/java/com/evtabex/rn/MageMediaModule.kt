/*
 * Opens the native media viewer to play a single video URL from JS. The URL is wrapped in one
 * Image of type 1 carrying a Video with a single 720 quality entry. That one-item list goes to
 * MediaActivity at index 0, under the same extras keys the image preview uses. The promise
 * resolves once the activity starts, and any exception while building or launching rejects it.
 */
package com.evtabex.rn

import android.content.Intent
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.garnenix.us.maga.api.entity.Image
import com.garnenix.us.maga.api.entity.Urls
import com.garnenix.us.maga.api.entity.Video
import com.garnenix.us.maga.api.entity.VideoQualities
import com.garnenix.us.maga.ui.media.MediaActivity

class MageMediaModule(
    private val context: ReactApplicationContext
) : ReactContextBaseJavaModule(context) {

    override fun getName(): String = "MageMediaModule"

    @ReactMethod
    fun openNativeVideoPlayer(videoUrl: String, promise: Promise) {
        try {
            if (videoUrl.isBlank()) {
                promise.reject("INVALID_VIDEO_URL", "videoUrl is empty.")
                return
            }

            // Only one quality entry exists, and the given URL is labelled 720 whatever its real
            // resolution.
            val qualities = arrayListOf(
                VideoQualities(
                    VideoQualities.RESOLUTION_SIZE_720,
                    listOf(Urls(videoUrl))
                )
            )
            // The duration is fixed at 1 and the cover list holds the video URL itself, so the
            // viewer receives no real length or thumbnail from here.
            val mediaList = listOf(
                Image(
                    id = System.currentTimeMillis(),
                    type = 1,
                    video = Video(
                        duration = 1,
                        sources = qualities,
                        videoUrl = videoUrl,
                        coverUrls = listOf(videoUrl),
                    )
                )
            )

            val intent = Intent(context, MediaActivity::class.java).apply {
                // Started from the application context, so NEW_TASK is required.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The extra needs an ArrayList, hence the copy of the read-only list.
                putParcelableArrayListExtra("__intent_list", ArrayList(mediaList))
                putExtra("__intent_index", 0)
                putExtra("__intent_extra", "other")
                putExtra("__intent_report", "")
            }
            context.startActivity(intent)
            promise.resolve(true)
        } catch (throwable: Throwable) {
            promise.reject("OPEN_NATIVE_VIDEO_FAILED", throwable.message, throwable)
        }
    }
}
