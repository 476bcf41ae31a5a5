/*
 * Focuses the post content field, shows the keyboard and puts the cursor at the start, then
 * schedules FocusDelayRunnable 400 ms later.
 */
package com.garnenix.us.maga.ui.publish

import unnamed.DeviceStateUtils

class FocusInputRunnable(private val activity: PublishActivity) : Runnable {
    override fun run() {
        DeviceStateUtils.showKeyboard(activity.binding.postContent)
        activity.binding.postContent.requestFocus()
        activity.binding.postContent.setSelection(0)
        activity.binding.root.postDelayed(FocusDelayRunnable(activity), 400)
    }
}
