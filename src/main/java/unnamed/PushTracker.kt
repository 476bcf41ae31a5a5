/*
 * Static bridge, callable from Java, that passes a notification event unchanged to the given
 * PushEventReporter.
 */
package unnamed

import cn.melsania.push.PushMessage

/**
 * Reports a push notification event through the push source's reporter; extraTag is optional.
 */
object PushTracker {
    @JvmStatic
    fun report(reporter: PushEventReporter, pushMessage: PushMessage?, type: Int, imageState: Int, extraTag: String?) {
        reporter.reportNotificationEvent(pushMessage, type, imageState, extraTag)
    }
}
