/*
 * Shows one stored pending push from a WorkManager worker. doWork returns early when
 * PendingPushManager reports a job in progress or the network is down. It then reads one pending
 * entry, parses its JSON into a PushMessage, loads the image and shows the notification. When
 * there is no entry or the entry was shown, it schedules another delayed check, and every path
 * returns Result.success().
 */
package com.garnenix.us.maga.util.pull

import android.content.Context
import android.text.TextUtils
import androidx.work.Worker
import androidx.work.WorkerParameters
import cn.melsania.push.PushMessage
import org.json.JSONObject
import unnamed.Logger
import unnamed.NetworkMonitor2
import unnamed.PendingPushManager
import unnamed.PushImageLoader
import unnamed.PushManager
import unnamed.PushShowScheduler

class PushShowWorker(
    context: Context,
    params: WorkerParameters
) : Worker(context, params) {

    companion object {
        /**
         * hashCode() here is the companion object's, so the suffix stays fixed for the life of the
         * process.
         */
        @JvmField
        val LOG_TAG = "PushNotShowWillShow-PushShowWorker-" + hashCode()
    }

    override fun doWork(): Result {
        Logger.d(LOG_TAG, "work begin running ")

        PushManager.getInstance().pushTracker
            .reportWorkManagerPush("wm_makeup", "", true, "")

        if (PendingPushManager.isDoingTheJob()) {
            Logger.d(LOG_TAG, "isDoingTheJob is true ")
            return Result.success()
        }

        if(!NetworkMonitor2.getInstance().isNetworkAvailable) {
            //没有网络，直接返回
            return Result.success()
        }

        Logger.d(LOG_TAG, "will get data form db ")

        val pendingData = PendingPushManager.getPendingData()
        if (pendingData == null) {
            Logger.d(LOG_TAG, "get data from db , but no data ")
            PushShowScheduler.scheduleCheckDelayed()
            return Result.success()
        } else {
            Logger.d(LOG_TAG, "get data from db , push id :{${pendingData.pushId}}")
            val pushData = pendingData.pushData

            var message: PushMessage? = null

            // Parse errors are swallowed, which leaves message null so the entry is removed below.
            try {
                message = PushMessage.fromJson(JSONObject(pushData), "fcm")
            } catch (ex: Throwable) {
            }

            if (message == null || TextUtils.isEmpty(message.id)) {
                Logger.d(LOG_TAG, "data from db is bad, return ")
                // Removing the bad entry keeps it from blocking later runs, and no new check is
                // scheduled on this path.
                PendingPushManager.removePending(pendingData.pushId)
                return Result.success()
            }

            // The bitmap may be null when loading fails, and the notification is still handed on
            // with a null image.
            val bitmap = PushImageLoader.loadImageBitmap(message.imageUrl, message)
            Logger.d(LOG_TAG, "download image success width is: ${bitmap?.width}")
            PushImageLoader.handleNotificationShown(pendingData.pushId, message, bitmap)
            Logger.d(LOG_TAG, "show the notification , well done")
            PushManager.getInstance().pushTracker
                .reportWorkManagerPush("wm_makeup", "", false, message.id)
            PushShowScheduler.scheduleCheckDelayed()
            return Result.success()
        }

    }


}
