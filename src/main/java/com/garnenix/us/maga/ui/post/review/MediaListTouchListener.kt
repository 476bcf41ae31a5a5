package com.garnenix.us.maga.ui.post.review

import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

import org.greenrobot.eventbus.EventBus
import unnamed.SwipeBackStateEvent

/**
 * Posts an event when the media list is pressed and when it is released.
 */
class MediaListTouchListener : RecyclerView.OnItemTouchListener {

    override fun onTouchEvent(recyclerView: RecyclerView, event: MotionEvent) {
    }

    /**
     * Returns false, so the list's own scrolling and item clicks still receive every event.
     */
    override fun onInterceptTouchEvent(recyclerView: RecyclerView, event: MotionEvent): Boolean {
        // Press turns the screen's swipe-back off and release turns it on again; a cancelled
        // gesture posts nothing, so no release event follows its press.
        if (event.action == MotionEvent.ACTION_DOWN) {
            EventBus.getDefault().post(SwipeBackStateEvent(false))
        } else if (event.action == MotionEvent.ACTION_UP) {
            EventBus.getDefault().post(SwipeBackStateEvent(true))
        }
        return false
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }

}
