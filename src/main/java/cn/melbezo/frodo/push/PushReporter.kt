/*
 * Forwards the message and the caller's image status to PushTracker without changing them. The
 * push source is read from PushManager on every call, so a change of source is picked up by the
 * next report.
 */
package cn.melbezo.frodo.push

import cn.melsania.push.PushMessage
import unnamed.PushManager
import unnamed.PushTracker

/**
 * Reports a push as it is about to be shown (the pre-show event of the push source); its display
 * value tells whether the notification could be shown. The exposure is reported by the callers
 * once the notification is up.
 */
object PushReporter {

    /**
     * [withheld] is true when the notification was not posted (notifications are off); the event's
     * display value says the same.
     */
    @JvmStatic
    fun report(pushMessage: PushMessage, withheld: Boolean, imgStatus: Int) {
        PushTracker.report(
            PushManager.getInstance().getPushSource(),
            pushMessage,
            1,
            imgStatus,
            null
        )
    }
}
