package com.garnenix.us.maga.ui.publish

import unnamed.KeyboardUtils

class FocusInputRunnable(private val activity: PublishActivity) : Runnable {
    override fun run() {
        KeyboardUtils.showKeyboard(activity.binding.contentInput)
        activity.binding.contentInput.requestFocus()
        activity.binding.contentInput.setSelection(0)
        // Waits 400 ms after asking for the keyboard before showing the media views.
        activity.binding.root.postDelayed(FocusDelayRunnable(activity), 400)
    }
}
