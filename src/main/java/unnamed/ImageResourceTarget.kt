/*
 * Glide target that turns the outcome of a push image load into a shown notification and a
 * tracking report. Each callback first appends a line to the shared debug-log builder and saves
 * it. It then shows the notification for pushMessage and reports to PushTracker. On success it
 * passes the bitmap with 1. On failure or clearing it passes no bitmap with -1, and reports the
 * same 1 or -1 value.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import cn.melsania.push.PushMessage

class ImageResourceTarget(
    private val builder: StringBuilder,
    private val pushMessage: PushMessage
) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        PushImageLoader.appendLogAndSave(builder, "Image : onResourceReady\n")

        //展示push
        PushNotificationHelper.showNotification(pushMessage, resource, 1)
        //埋点
        PushTracker.report(
            PushManager.getInstance().getPushSource(),
            pushMessage, /*该参数皆为硬编码*/2, 1, null
        )
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        PushImageLoader.appendLogAndSave(builder, "Image : onLoadFailed\n")
        PushNotificationHelper.showNotification(pushMessage, null, /*该参数皆为硬编码*/-1)
        //埋点
        PushTracker.report(
            PushManager.getInstance().getPushSource(),
            pushMessage, 2, -1, null
        )
    }

    /**
     * A cleared load is handled exactly like a failure, so the notification is still shown,
     * without a bitmap.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        PushImageLoader.appendLogAndSave(builder, "Image : onLoadCleared\n")
        PushNotificationHelper.showNotification(pushMessage, null, /*该参数皆为硬编码*/-1)
        //埋点
        PushTracker.report(
            PushManager.getInstance().getPushSource(),
            pushMessage, 2, -1, null
        )
    }
}
