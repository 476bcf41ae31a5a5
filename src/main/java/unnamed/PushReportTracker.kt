/*
 * Builds analytics property maps for push delivery and passes them to EventTracker. The
 * WorkManager path records the receive flag, the channel and the background state. It then sends a
 * startup event with the uptime elapsed since launch, or a pushshow event with the message id.
 * Exceptions on that path are logged and not rethrown. The notification path needs a payload that
 * has a recv_cb object. It adds ids and callback data, then picks arrive, preshow or expose from
 * type; any other type sends nothing.
 */
package unnamed

import unnamed.AppContext
import android.os.SystemClock
import androidx.core.app.NotificationManagerCompat
import android.text.TextUtils
import cn.melsania.push.PushMessage
import java.util.HashMap

class PushReportTracker : PushEventReporter {
    override fun reportWorkManagerPush(fromFlagInData: String, receiveType: String, isStartUp: Boolean, msgId: String) {
        try {

            val properties: MutableMap<String, Any> = HashMap()
            if (!TextUtils.isEmpty(receiveType)) {
                properties["wm_pull_push_flag"] = receiveType
            }
            properties["wm_from_channel"] = fromFlagInData
            properties["is_background"] = NetworkMonitor2.getInstance().isBackground()
            if (isStartUp) {
                // Milliseconds from the recorded launch uptime to now: a start of 5000 and a now
                // of 7300 give 2300.
                properties["worker_thread_start_point"] = SystemClock.uptimeMillis() - AppLaunchTracker.instance.startUptimeMillis()
                EventTracker.trackFromContext(AppContext.get(), "startup", "workmanager", "post", properties)
            } else {
                properties["push_msg_id"] = if (TextUtils.isEmpty(msgId)) "" else msgId
                EventTracker.trackFromContext(AppContext.get(), "pushshow", "workmanager", "post", properties)
            }
        } catch (ex: Exception) {
            DebugLogUtil.d(ex)
        }
    }

    override fun reportNotificationEvent(pushMsg: PushMessage?, type: Int, imageState: Int, extraTag: String?) {
        // Returns early when pushMsg or its payload is null. The later !! rely on this check.
        pushMsg?.payload.takeIf { it != null } ?: return
        val properties: MutableMap<String, Any?> = HashMap()
        properties["push_post_id"] = pushMsg!!.id
        properties["push_real_channel"] = pushMsg!!.realChannel
        if (extraTag != null) {
            properties["push_extra_tag"] = extraTag
        }
        val fcmMessageId = PushMessage.getFcmMessageId(pushMsg!!.payload)
        if (fcmMessageId != null && fcmMessageId.isNotEmpty()) {
            properties["fcm_msg_id_from_client"] = fcmMessageId
        }
        val recvCb = pushMsg.payload.optJSONObject("recv_cb")
        val isBackground =  NetworkMonitor2.getInstance().isBackground()
        // Without recv_cb, no event is sent for any type, even though properties were already
        // filled.
        if (recvCb == null) return
        // cbdata, recv_ts and background are added only when recv_cb has a data object. background
        // is written only as 1, never as 0.
        recvCb.optJSONObject("data")?.let{
                properties["cbdata"] = it
            properties["recv_ts"] = System.currentTimeMillis()
            if (isBackground) {
                properties["background"] = 1
            }
        }
        when (type) {
            0 -> {
                EventTracker.trackFromContext(AppContext.get(), "arrive", "notification", pushMsg.targetType, properties)
            }

            1 -> {
                if (isBackground) {
                    // display is 1 in the background with notifications enabled, -1 when they are
                    // disabled, and -2 in the foreground. The same rule is repeated for expose.
                    properties["display"] = if (!isNotificationEnabled()) -1 else 1
                } else {
                    properties["display"] = -2
                }
                EventTracker.trackFromContext(AppContext.get(), "preshow", "notification", pushMsg.targetType, properties)
            }

            2 -> {
                if (isBackground) {
                    properties["display"] = if (!isNotificationEnabled()) -1 else 1
                } else {
                    properties["display"] = -2
                }
                // Only expose records the image state, taken from imageState.
                properties["img_status"] = imageState
                EventTracker.trackFromContext(AppContext.get(), "expose", "notification", pushMsg.targetType, properties)
            }
        }
    }

    fun isNotificationEnabled(): Boolean {
        // Checks the app-wide notification permission state through NotificationManagerCompat.
        return NotificationManagerCompat.from(AppContext.get()).areNotificationsEnabled()
    }
}
