/*
 * Glide request listener for push images. It records the load failure message on the PushMessage
 * and otherwise leaves all handling to the target.
 */
package unnamed

import android.graphics.Bitmap
import cn.melsania.push.PushMessage
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class PushImageListener(
    private val pushMessage: PushMessage,
) : RequestListener<Bitmap> {
    override fun onResourceReady(
        resource: Bitmap,
        model: Any,
        target: Target<Bitmap>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // Returning false lets Glide go on to deliver the bitmap to the target.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Bitmap>,
        isFirstResource: Boolean
    ): Boolean {
        pushMessage.imageLoadError = e?.message.toString()
        // False keeps the target's onLoadFailed running; a null exception or message stores the
        // text null.
        return false
    }
}
