/*
 * reportNotificationEvent accepts a null message and a null tag. The work-manager call takes only
 * strings and a startup flag, with no message object.
 */
package unnamed

import cn.melsania.push.PushMessage

/**
 * Sends the stat events of one push source: pushes pulled by the work manager, and the arrival,
 * pre-show and exposure of a notification (type 0, 1, 2).
 */
interface PushEventReporter {
    fun reportWorkManagerPush(fromFlagInData: String, receiveType: String, isStartUp: Boolean, msgId: String)

    fun reportNotificationEvent(pushMsg: PushMessage?, type: Int, imageState: Int, extraTag: String?)
}
