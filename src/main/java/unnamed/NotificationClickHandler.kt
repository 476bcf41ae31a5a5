/*
 * Reports a notification tap to EventTracker as a "click" on "notification" with the message's
 * target type, and separately drops a tapped notify id from NotificationCanceller.
 */
package unnamed

import cn.melsania.push.PushMessage

/**
 * What a tap on a push notification does besides opening its page: the notification is no longer
 * tracked, and the click is reported with the click callback data of the push.
 */
object NotificationClickHandler {

    fun handleNotifyId(notifyId: Int) {
        NotificationCanceller.removeId(notifyId)
    }

    fun handleMessage(message: PushMessage) {
        val properties: MutableMap<String, Any> = HashMap()
        properties["push_post_id"] = message.id
        properties["push_real_channel"] = message.realChannel
        // Added only when the payload holds an object click_cb with an object data inside it.
        message.payload.optJSONObject("click_cb")?.optJSONObject("data")?.let {
            properties["cbdata"] = it
        }
        EventTracker.trackFromContext(AppContext.get(), "click", "notification", message.targetType, properties)
    }
}
