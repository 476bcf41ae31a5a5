/*
 * Lets an optional listener handle press-down and press-up on this frame. The frame and its
 * children handle each event normally first, and the listener's result then replaces the returned
 * value.
 */
package com.garnenix.us.maga.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import unnamed.PressListener

class PressListenerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var pressListener: PressListener? = null

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The children handle every event before the listener runs, whatever the listener returns.
        val isTouchUp = super.dispatchTouchEvent(ev)

        try {
            if (pressListener != null) {
                // Compares the raw action, so only exact ACTION_DOWN and ACTION_UP values reach
                // the listener. If the listener returns false on down, this view gets no more
                // events for that gesture.
                when (ev?.action) {
                    MotionEvent.ACTION_DOWN -> return pressListener!!.onPressDown()
                    MotionEvent.ACTION_UP -> return pressListener!!.onPressUp()
                }
            }
        } catch (e: Exception) {
            // ignore
        }

        // Reached when no listener is set, for any other action, or when the listener throws.
        return isTouchUp
    }

    fun setOnPressListener(listener: PressListener?) {
        pressListener = listener
    }
}
