/*
 * Adapts the big-image loader's callback so that a caller only supplies what to do on success.
 * Cache, progress, finish and failure events are ignored, so a failed load never runs onLoaded.
 */
package unnamed

import com.github.piasy.biv.loader.ImageLoader
import java.io.File

/**
 * A big-image load callback that runs [onLoaded] once the image has loaded; the other steps pass
 * by.
 */
class ImageLoadCallback(private val onLoaded: () -> Unit) : ImageLoader.Callback {

    override fun onCacheHit(imageType: Int, image: File?) {
    }

    override fun onCacheMiss(imageType: Int, image: File?) {
    }

    override fun onStart() {
    }

    override fun onProgress(progress: Int) {
    }

    override fun onFinish() {
    }

    override fun onSuccess(image: File?) {
        onLoaded()
    }

    override fun onFail(error: Exception?) {
    }
}
