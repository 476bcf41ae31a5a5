/*
 * Wraps an empty drawable in a DelegatingDrawable and listens for image-load events, turning level
 * changes on the drawable into progress callbacks; subclasses override onProgress to show it.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 *
 * <p>Description: 加载进度条控制器
 */
open class ImageProgressController<INFO : Any> :
    DelegatingDrawable(PlaceholderDrawable()), ImageLoadListener<INFO> {
    override fun onFinalImageSet(id: String, imageInfo: INFO?) {
        // do nothing
    }

    override fun onSubmit(id: String) {
        // do nothing
    }

    override fun onLevelChange(level: Int): Boolean {
        // Drawable levels run from 0 to 10000, so the level is reported out of 10000; e.g. level
        // 2500 calls onProgress(2500, 10000) before the delegate handles the change.
        onProgress(level, 10000)
        return super.onLevelChange(level)
    }

    override fun onFailure(id: String, throwable: Throwable) {
        // do nothing
    }

    open fun onProgress(loaded: Int, total: Int) {}

    class PlaceholderDrawable : Drawable() {
        override fun draw(canvas: Canvas) {
            // do nothing
        }

        override fun setAlpha(alpha: Int) {
            // do nothing
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            // do nothing
        }

        override fun getOpacity(): Int {
            return PixelFormat.OPAQUE
        }
    }

    companion object
}
