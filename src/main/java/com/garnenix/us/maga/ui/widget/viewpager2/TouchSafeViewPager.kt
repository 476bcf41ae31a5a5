/*
 * A ViewPager that can lock all touch handling and that swallows errors from the stock touch code.
 */
package com.garnenix.us.maga.ui.widget.viewpager2

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class TouchSafeViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    var slide = false

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // While slide is true, every event is claimed without reaching ViewPager, so children get
        // none and no paging happens.
        if (slide) {
            return true
        }
        var ret: Boolean
        try {
            ret = super.onInterceptTouchEvent(ev)
        } catch (t: Throwable) {
            t.printStackTrace()
            ret = false
        }
        return ret
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (slide) {
            return true
        }
        var ret: Boolean

        try {
            ret = super.onTouchEvent(ev)
        }catch (t: IllegalArgumentException) {
            t.printStackTrace()
            ret = false
        }

        return ret
    }

}
