/*
 * One-shot global layout listener. On the first layout pass it posts FocusInputRunnable to the
 * post content field and unregisters itself.
 */
package com.garnenix.us.maga.ui.publish

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewTreeObserver

class KeyboardLayoutListener(
    private val view: View,
    private val observer: ViewTreeObserver,
    private val activity: PublishActivity
) : ViewTreeObserver.OnGlobalLayoutListener {
    @SuppressLint("ObsoleteSdkInt")
    override fun onGlobalLayout() {
        activity.binding.postContent.post(FocusInputRunnable(activity))
        // An observer that is no longer alive cannot be used, so removal then goes through the
        // view's current ViewTreeObserver.
        if (observer.isAlive) {
            observer.removeOnGlobalLayoutListener(this)
        } else {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }
}
