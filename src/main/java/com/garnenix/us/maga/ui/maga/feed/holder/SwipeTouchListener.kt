/*
 * Decides, for each gesture on the inner horizontal RecyclerView, whether the finger is swiping
 * sideways or scrolling vertically. It then tells every ancestor above that RecyclerView whether
 * it may intercept touches. onInterceptTouchEvent keeps the tracked pointer, the start point and
 * two direction flags between calls: DOWN and POINTER_DOWN reset them, MOVE sets at most one flag,
 * and UP or CANCEL clears them and releases the ancestors. The walk up the parent chain is handed
 * to the holder's requestDisallowIntercept. Every branch returns false, so this listener never
 * takes over the gesture and onTouchEvent receives nothing.
 */
package com.garnenix.us.maga.ui.maga.feed.holder

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * RecyclerView.OnItemTouchListener 的实现类
 * 横向滑动时请求父 View 不拦截事件，避免与父 RecyclerView 竖向滚动冲突
 */
class SwipeTouchListener(
    private val holder: ToolListViewHolder,
    private val touchSlop: Int
) : RecyclerView.OnItemTouchListener {
    /**
     * Id of the finger being tracked, or -1 when no finger is tracked.
     */
    private var pointerId = -1
    private var startX = 0f
    private var startY = 0f
    private var lastX = 0f
    /**
     * At most one of the two flags is set per gesture. Once either is set, MOVE no longer
     * re-evaluates the direction until DOWN, POINTER_DOWN, UP or CANCEL resets them.
     */
    private var isHorizontalSwipe = false
    private var isVerticalScroll = false

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // 记录初始状态
                pointerId = e.getPointerId(0)
                startX = e.x
                startY = e.y
                lastX = startX
                isHorizontalSwipe = false
                isVerticalScroll = false
                return false // 不拦截 DOWN，让子 View 也能响应
            }

            MotionEvent.ACTION_MOVE -> {
                if (isVerticalScroll) {
                    // 如果已确定为竖向滚动，不拦截，让父 RecyclerView 处理
                    return false
                }

                val currentIndex = e.findPointerIndex(pointerId)
                if (currentIndex == -1) return false

                val currentX = e.getX(currentIndex)
                val currentY = e.getY(currentIndex)
                val deltaX = currentX - lastX
                val deltaXAbs = abs(deltaX)
                // Horizontal distance is measured from lastX, which still equals startX until a
                // direction is chosen. Vertical distance is always measured from startY.
                val deltaY = abs(currentY - startY)

                // Horizontal wins only when X has moved past the slop and by more than twice Y.
                // With slop 8, dx 20 and dy 6 gives 10 > 6, so the swipe is horizontal. dx 20 and
                // dy 12 fails that test and becomes vertical because 12 > 8.
                if (!isHorizontalSwipe) {
                    // 还没有确定滑动方向
                    if (deltaXAbs > touchSlop && deltaXAbs * 0.5f > deltaY) {
                        // 横向滑动明显，请求父 View 不拦截事件
                        isHorizontalSwipe = true
                        // Starts at rv.parent, so the ancestors of the inner list are told to
                        // leave the gesture alone, not the list itself.
                        holder.requestDisallowIntercept(
                            rv.parent,
                            true
                        )

                        // 调整 lastX 以抵消突然的移动
                        lastX = startX + if (deltaX > 0) touchSlop else -touchSlop

                        // 让 RecyclerView 正常处理 MOVE 事件
                        return false
                    } else if (deltaY > touchSlop) {
                        // 竖向滚动明显，不拦截
                        isVerticalScroll = true
                        // Withdraws any earlier disallow request, so the outer scroller may take
                        // the gesture.
                        holder.requestDisallowIntercept(
                            rv.parent,
                            false
                        )
                        return false
                    }
                    // Below the slop on both axes, so nothing is decided and later MOVE events are
                    // checked again.
                    return false
                } else {
                    // 已确定为横向滑动，继续请求父 View 不拦截
                    holder.requestDisallowIntercept(
                        rv.parent,
                        true
                    )
                }

                lastX = currentX
                return false
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // 重置状态
                pointerId = -1
                isHorizontalSwipe = false
                isVerticalScroll = false
                // Hands interception back to all ancestors at the end of every gesture, whichever
                // direction was chosen.
                holder.requestDisallowIntercept(
                    rv.parent,
                    false
                )
                return false
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                // 处理多点触控
                val index = e.actionIndex
                // A new finger becomes the tracked one, and the direction is decided again from
                // its position. The ancestors' disallow state is left as it was.
                pointerId = e.getPointerId(index)
                startX = e.getX(index)
                startY = e.getY(index)
                lastX = startX
                isHorizontalSwipe = false
                isVerticalScroll = false
                return false
            }

            MotionEvent.ACTION_POINTER_UP -> {
                // 处理多点触控抬起
                val index = e.actionIndex
                if (e.getPointerId(index) == pointerId) {
                    // When the tracked finger lifts, tracking moves to a remaining finger: index 1
                    // if index 0 lifted, otherwise index 0. Its position becomes the new start,
                    // and the direction flags are kept.
                    val newIndex = if (index == 0) 1 else 0
                    if (newIndex < e.pointerCount) {
                        pointerId = e.getPointerId(newIndex)
                        startX = e.getX(newIndex)
                        startY = e.getY(newIndex)
                        lastX = startX
                    } else {
                        pointerId = -1
                    }
                }
                return false
            }
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        // 不处理，让子 View 正常处理
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }
}
