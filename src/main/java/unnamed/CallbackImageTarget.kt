/*
 * Glide target that hands the loaded bitmap to a single callback, or null when the load fails.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class CallbackImageTarget(
    private val callback: (Bitmap?) -> Unit
) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        callback(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // 不需要处理
    }

    /**
     * On failure the callback receives null, so callers must handle a missing bitmap; a cleared
     * load never calls back.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        callback(null)
    }
}
