/*
 * Lets a ViewPager2 page horizontally only for drags that are mostly horizontal, so vertical drags
 * inside this frame don't page. dispatchTouchEvent records where a gesture starts. On each move it
 * turns the pager's user input on or off from the drag direction, and it turns input back on when
 * the finger lifts. The pager must be assigned to viewPager; while it is null, events pass through
 * with no effect.
 */
package com.garnenix.us.maga.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2

/**
 * 用来给ViewPager2设置禁止左右滑动手势冲突
 */
class PagerScrollListenerView : FrameLayout {

    var viewPager : ViewPager2? = null
    var startX = 0f
    var startY = 0f

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)


    /**
     * Every event is still handed to super, so the children receive the whole gesture whatever the
     * pager setting is.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // 记录起始点
                startX = ev.x
                startY = ev.y
            }

            MotionEvent.ACTION_MOVE -> {
                val endX = ev.x
                val endY = ev.y
                // Distances are measured from the start point, not from the previous move.
                val distanceX = Math.abs(endX - startX)
                val distanceY = Math.abs(endY - startY)
                // 判断是否是左右滑动
                viewPager?.isUserInputEnabled = distanceX >= Math.abs(distanceY * 2)

            }
            MotionEvent.ACTION_UP -> {
                viewPager?.isUserInputEnabled = true
                // 清空记录
                startX = 0f
                startY = 0f
            }
        }

        return super.dispatchTouchEvent(ev)
    }

}
