/*
 * Runnable that asks the publish activity to show its media views when it runs.
 */
package com.garnenix.us.maga.ui.publish

class FocusDelayRunnable(private val activity: PublishActivity) : Runnable {
    override fun run() {
        activity.showMediaViews()
    }
}
