/*
 * Loads push-notification images with Glide and keeps a running debug log of each attempt in
 * shared preferences. showPushNotification stores the message as pending and does housekeeping. It
 * then either starts an asynchronous load into an ImageResourceTarget, or, with no image URL,
 * shows the notification at once and reports it. buildDebugLog seeds each attempt from the saved
 * text, and appendLogAndSave writes the whole builder back after every line, so the stored log
 * accumulates across attempts. loadImageBitmap is a blocking variant; loadImageAsync loads only
 * URLs containing a given marker, after swapping it.
 */
package unnamed

import unnamed.AppContext
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationManagerCompat
import cn.melsania.push.PushMessage
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.garnenix.us.maga.MagaSharedPreferences
import com.garnenix.us.maga.PreferenceStore
import com.garnenix.us.maga.util.pull.db.PushFilterDbService

object PushImageLoader {

    /**
     * Blocking load: future.get() waits on the calling thread until Glide finishes or fails.
     */
    fun loadImageBitmap(url: String?, pushMessage: PushMessage): Bitmap? {
        var imgBit: Bitmap? = null
        val debugLog = buildDebugLog(pushMessage)
        // A null or empty URL is logged and returns null without starting a Glide request.
        if (TextUtils.isEmpty(url)) {
            appendLogAndSave(debugLog, "Image : url is null or empty\n")
            return null
        }

        // 同步加载
        val future = Glide.with(AppContext.get())
            .asBitmap()
            .load(url)
            .submit()
        // Any throwable from get, such as interruption or a failed load, is caught, logged with
        // its message, and leaves the result null.
        try {
            imgBit = future.get()
            appendLogAndSave(debugLog, "Image : loadBitmap result -> ${imgBit != null} \n")
        } catch (e: Throwable) {
            appendLogAndSave(debugLog, "Image : loadBitmap error -> ${e.message} \n")
        }
        return imgBit
    }

    /**
     * Appends one entry, then overwrites the NOTIFY_LOAD_IMAGE_LOG preference with the builder's
     * full text, not just lastLog; apply writes asynchronously.
     */
    fun appendLogAndSave(
        strBuilder: StringBuilder,
        lastLog: String,
    ) {
        strBuilder.append(lastLog)
        PreferenceStore.getPreferences(MagaSharedPreferences.Common).edit().putString(
            "NOTIFY_LOAD_IMAGE_LOG",
            strBuilder.toString()
        ).apply()
    }

    fun handleNotificationShown(
        msgId: String,
        pushMessage: PushMessage,
        imgBitmap: Bitmap?,
    ) {
        // Types 4 and 61 are only removed from pending; no notification is shown for them.
        if (pushMessage.type == 4 || pushMessage.type == 61){
            PendingPushManager.removePending(msgId)
            return
        }
        // If an exception is thrown before removePending, the message stays pending and the error
        // is only printed.
        try {
            val notificationAccess = NotificationManagerCompat.from(AppContext.get())
            // With notifications disabled nothing is shown, but the pending entry is still removed
            // below.
            if (notificationAccess.areNotificationsEnabled()) {
                PushNotificationHelper.showNotification(pushMessage, imgBitmap, 1)
            }
            PendingPushManager.removePending(msgId)
        } catch (e: Exception) {
            DebugLogUtil.printError(e)
        }
    }

    /**
     * The pending entry is saved first; on this path only the no-image branch calls
     * handleNotificationShown, which removes it.
     */
    fun showPushNotification(msgId: String, pushMessage: PushMessage, pushData: String) {

        PendingPushManager.savePending(msgId, pushData)

        // Every push triggers this housekeeping: stale filter rows are cleared asynchronously and
        // the PushShow periodic work is enqueued, which KEEP leaves as is if already scheduled.
        PushFilterDbService.clearInvalidDataAsync()

        PushShowScheduler.schedulePeriodicWork()

        //打印logBuilder
        val debugLog = buildDebugLog(pushMessage)
        val imageUrl = pushMessage.imageUrl
        if (imageUrl != null && imageUrl.isNotEmpty()) {
            val context = AppContext.get()
            // append returns the same builder, so loadLog and debugLog are one object that the
            // target keeps extending.
            val loadLog = debugLog.append("Image : start load image\n")
            // The load is asynchronous: PushImageListener records failures on the message, and
            // ImageResourceTarget shows the notification and reports.
            Glide.with(context)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .load(pushMessage.imageUrl)
                .listener(PushImageListener(pushMessage))
                .into(ImageResourceTarget(loadLog, pushMessage))
            return
        }
        // With no image URL, the notification is shown straight away with no bitmap and reported
        // with 0, where the image path reports 1 or -1.
        appendLogAndSave(debugLog, "Image : url is null or empty\n")
        handleNotificationShown(msgId, pushMessage, null)
        //埋点
        PushTracker.report(
            PushManager.getInstance().getPushSource(),
            pushMessage,
            /*该参数皆为硬编码*/2,
            0,
            null
        )
    }

    /**
     * Starts from the saved log text and appends this attempt's header: time, push type, whether
     * SDK is below S, two device-vendor checks, title and content; it saves nothing itself.
     */
    fun buildDebugLog(pushMessage: PushMessage): StringBuilder {
        val value = PreferenceStore.getPreferences(MagaSharedPreferences.Common)
            .getString("NOTIFY_LOAD_IMAGE_LOG", "")
        val currentTimeMillis = System.currentTimeMillis()
        val debugLog = StringBuilder(value!!)
        val sdkNeedRetry = Build.VERSION.SDK_INT < Build.VERSION_CODES.S
        debugLog.append("Time : $currentTimeMillis -> ShowNotify\n")
        debugLog.append("Type : ${pushMessage.type}\n")
        debugLog.append("SDK < S : ${sdkNeedRetry}\n")
        debugLog.append("IsMIUI : ${DeviceUtils.isMiui()}\n")
        val isHighVIVO = DeviceUtils.isVivo() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        debugLog.append("IsHighVIVO : ${isHighVIVO}\n")
        debugLog.append("Title : ${pushMessage.title}\n")
        debugLog.append("Content : ${pushMessage.content}\n")
        return debugLog
    }


    /**
     * 根据传入的图片url字符串，异步加载图片
     * @param context 用于加载图片的上下文
     * @param imgUrl 图片的url链接地址
     * @param callback  回调函数，用于接收加载的图片
     */
    fun loadImageAsync(context: Context, imgUrl: String?, callback: (Bitmap?) -> Unit) {
        // Only URLs containing mirror-a01 are loaded; null, empty or other URLs get an immediate
        // null callback.
        if (imgUrl.isNullOrEmpty() || !imgUrl.contains("mirror-a01")) {
            callback(null)
            return
        }
        // e.g. replace img domain
        Glide.with(context)
            .asBitmap()
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .load(imgUrl.replace("mirror-a01", "mirror-b01"))
            .into(CallbackImageTarget(callback))
    }
}
