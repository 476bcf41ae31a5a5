/*
 * Posts a new PostCompleteEvent on the default EventBus each time this runnable runs.
 */
package com.garnenix.us.maga.ui.maga.post

import org.greenrobot.eventbus.EventBus
import unnamed.PostCompleteEvent

internal class CompleteEventRunnableA() : Runnable {
    override fun run() {
        EventBus.getDefault().post(
            PostCompleteEvent()
        )
    }
}
