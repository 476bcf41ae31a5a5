/*
 * A TextView that, while a link touch listener is set, hands every touch event to it and consumes
 * them all. Without a listener it behaves like a normal TextView.
 */
package com.garnenix.us.maga.ui.member.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

class LinkTextView : AppCompatTextView {
    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // When a link listener consumes touches, the click fires once per gesture, on the up event;
        // otherwise the normal TextView handling performs the click.
        val listener = mTouchLinstener
        if (listener != null) {
            if (event?.actionMasked == MotionEvent.ACTION_UP) performClick()
            listener.onTouch(this, event)
            return true
        }
        return super.onTouchEvent(event)
    }

    /**
     * Only delegates, giving a single click entry point for onTouchEvent to call.
     */
    override fun performClick(): Boolean {
        return super.performClick()
    }

    /**
     * Null means ordinary TextView touch handling. Set it through setMySetMovementMethod.
     */
    var mTouchLinstener: OnLinkTouchListener? = null

    fun setMySetMovementMethod(listener: OnLinkTouchListener) {
        mTouchLinstener = listener
    }

    interface OnLinkTouchListener {
        fun onTouch(v: View?, event: MotionEvent?)
    }
}
