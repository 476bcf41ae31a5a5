/*
 * Opens the native media viewer on a list of image URLs passed from JS. Each non-blank URL becomes
 * an Image whose origin and small sources both point at that URL. The list and a clamped start
 * index go into the extras MediaActivity reads. The promise resolves once the activity starts; an
 * empty array, or one with no usable URL, is rejected before anything launches.
 */
package com.evtabex.rn

import android.content.Intent
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.garnenix.us.maga.api.entity.Image
import com.garnenix.us.maga.api.entity.ImageSource
import com.garnenix.us.maga.ui.media.MediaActivity

class MageImageModule(
    private val context: ReactApplicationContext
) : ReactContextBaseJavaModule(context) {

    override fun getName(): String = "MageImageModule"

    @ReactMethod
    fun openNativeImagePreview(imageUrls: ReadableArray, currentIndex: Double, promise: Promise) {
        try {
            if (imageUrls.size() <= 0) {
                promise.reject("INVALID_IMAGE_URLS", "imageUrls is empty.")
                return
            }

            val mediaList = ArrayList<Image>()
            // Blank entries are skipped, so currentIndex applies to the filtered list: ["a", "",
            // "b"] with index 2 gives two images, and the index clamps to 1, showing "b".
            for (index in 0 until imageUrls.size()) {
                val url = imageUrls.getString(index)
                if (url.isNullOrBlank()) continue
                mediaList.add(
                    Image().apply {
                        // Adding the index keeps ids distinct within one call.
                        id = System.currentTimeMillis() + index
                        type = 2
                        // The format is chosen only by the trailing extension, case-insensitively;
                        // anything not ending in ".gif" is treated as jpg.
                        fmt = if (url.endsWith(".gif", ignoreCase = true)) "gif" else "jpg"
                        val source = ImageSource(0, 0, arrayListOf(url))
                        origin = source
                        small = source
                    }
                )
            }

            if (mediaList.isEmpty()) {
                promise.reject("INVALID_IMAGE_URLS", "no valid image url found.")
                return
            }

            // JS numbers arrive as Double; toInt truncates (1.9 becomes 1) and coerceIn clamps, so
            // -3 becomes 0 and 10 with three images becomes 2.
            val safeIndex = currentIndex.toInt().coerceIn(0, mediaList.size - 1)
            val intent = Intent(context, MediaActivity::class.java).apply {
                // The module context is not an activity, so NEW_TASK is needed to start from it.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putParcelableArrayListExtra("__intent_list", mediaList)
                putExtra("__intent_index", safeIndex)
                putExtra("__intent_extra", "other")
                putExtra("__intent_report", "")
            }
            context.startActivity(intent)
            promise.resolve(true)
        } catch (throwable: Throwable) {
            promise.reject("OPEN_NATIVE_IMAGE_FAILED", throwable.message, throwable)
        }
    }
}
