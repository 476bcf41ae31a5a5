/*
 * Holds a one-shot pending flag for a push award. markAwardPending sets it, and checkAndGetAward
 * acts on it only when NotificationSettings reports notifications enabled. In that case it fetches
 * the award on an IO coroutine through a lazily created ShareRepository and toasts its text.
 */
package com.garnenix.us.maga.ui.push.pushalert

import com.garnenix.us.maga.ui.share.ShareRepository
import unnamed.Logger
import unnamed.NotificationSettings
import unnamed.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object PushAwardRecorder {
    private const val TAG = "PushAwardRecorder"
    private var awardPending = false
    private var shareRepository: ShareRepository? = null

    fun markAwardPending() {
        awardPending = true
    }

    fun getTag(): String {
        return "PushAwardRecorder"
    }

    fun checkAndGetAward() {
        if (!awardPending) {
            return
        }
        val isEnabled = NotificationSettings.isEnabled()
        if (isEnabled) {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    if (shareRepository == null) {
                        shareRepository = ShareRepository()
                    }
                    val pushAward = shareRepository?.getPushAward()
                    val text = pushAward?.getText()
                    if (text != null) {
                        ToastUtils.show(text)
                    }
                    Logger.log(TAG, "enterForegroundGetAward current notify is open")
                } catch (th: Throwable) {
                    Logger.log(TAG, "reportNotifyOpen crash " + th.message)
                }
            }
            // The flag is cleared right after launching, before the fetch completes, so a failed
            // fetch still uses up the pending award. While notifications are off, the flag stays
            // set for a later call.
            awardPending = false
        }
    }
}
