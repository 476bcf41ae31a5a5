/*
 * Posts a TabEvent for the post tab on the default EventBus, which delivers it to every registered
 * subscriber of TabEvent, and shows short toasts.
 */
package com.garnenix.us.maga

import android.content.Context
import android.widget.Toast
import com.garnenix.us.maga.draft.entity.DraftUpdateEvent
import com.garnenix.us.maga.ui.tabs.Tab
import org.greenrobot.eventbus.EventBus
import unnamed.TabEvent

/**
 * Tells the screens that show the draft upload bar (type 16 with a DraftUpdateEvent) that a post
 * has started publishing from context.
 */
fun notifyPublishStart(context: Context) {
    EventBus.getDefault().post(TabEvent(16, Tab.TabId.TabPost, DraftUpdateEvent()))
}

/**
 * A short tip over the screen of context.
 */
fun showTip(context: Context, text: String) {
    // Toast needs a thread with a Looper, so this belongs on the main thread.
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}
