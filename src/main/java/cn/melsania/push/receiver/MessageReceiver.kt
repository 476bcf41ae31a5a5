/*
 * Reads the PushMessage parcelled under p_m_extra_data and branches on the intent action. A click
 * runs cancel, counter removal, click handling and the page launch in that order. A delete only
 * drops the notification from the counter.
 */
package cn.melsania.push.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.melsania.push.PushMessage
import unnamed.NotificationClickHandler
import unnamed.NotificationCounter
import unnamed.PushIntentFactory
import unnamed.PushManager

/**
 * Receives the taps on and the dismissals of push notifications (below Android S; from S on a tap
 * opens the app directly, see PushIntentFactory). A tap takes the notification down, records the
 * click and opens the page of the message.
 */
class MessageReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Without the message extra the broadcast is ignored whatever its action; actions other
        // than the two constants are ignored as well.
        val message = intent.getParcelableExtra<PushMessage>("p_m_extra_data") ?: return
        when (intent.action) {
            ACTION_CLICKED -> {
                PushManager.getInstance().cancelNotify(message.notifyId)
                NotificationCounter.get().remove(message.notifyId)
                NotificationClickHandler.handleNotifyId(message.notifyId)
                NotificationClickHandler.handleMessage(message)
                // createPushIntent may return null; then no page opens, but the notification has
                // already been cleared and the click recorded.
                PushIntentFactory.createPushIntent(message)?.let { context.startActivity(it) }
            }
            // A dismissal only keeps the counter in step; no click is recorded.
            ACTION_DELETE -> NotificationCounter.get().remove(message.notifyId)
        }
    }

    companion object {
        const val ACTION_CLICKED = "cn.melsania.push.action.clicked"
        const val ACTION_DELETE = "cn.melsania.push.action.delete"
    }
}
