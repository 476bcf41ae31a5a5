/*
 * Flushes the logger on every call. Only for the "report_log" type does it also create and run a
 * feedback log upload task, keyed by the device key, user id and channel.
 */
package com.garnenix.us.maga.ui.webview.jsbridge

import cn.melbezo.frodo.insight.FrodoInsight
import com.garnenix.us.maga.MemberProfileManager
import unnamed.ChannelManager
import com.garnenix.us.maga.ui.auth.AuthManager
import kotlinx.coroutines.CoroutineScope
import unnamed.Logger

internal class UploadLogAction(private val type: String) {
    suspend fun invoke(scope: CoroutineScope) {
        // The flush happens before the type check, so every type gets it.
        Logger.flush(true)
        val isReportLog = type == "report_log"
        if (!isReportLog) {
            return
        }

        try {
            val taskId = FrodoInsight.createUploadTask(
                1,
                AuthManager.getDeviceKey(),
                MemberProfileManager.getUserId(),
                ChannelManager.channel,
                "feedback"
            )
            // A null task id means nothing is uploaded and nothing is reported.
            if (taskId != null) {
                FrodoInsight.executeUploadTask(taskId)
            }
        } catch (th: Throwable) {
            th.printStackTrace()
        }
    }
}
