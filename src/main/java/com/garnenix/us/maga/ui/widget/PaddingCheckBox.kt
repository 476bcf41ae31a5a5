/*
 * Draws a checkbox's background inset by the checkbox's own padding. setBackground wraps any plain
 * drawable in an inner PaddingDrawable. Its draw method shrinks the wrapped drawable's bounds by
 * the current padding just before drawing. The padding setters invalidate the wrapper so a padding
 * change is redrawn. The wrapper passes its state, alpha, color filter, size and animation
 * callbacks through to the wrapped drawable.
 */
package com.garnenix.us.maga.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

class PaddingCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.checkboxStyle
) : AppCompatCheckBox(context, attrs, defStyleAttr) {

    /**
     * Set only while the wrapper is installed, so the nested super.setBackground call does not
     * wrap a second time.
     */
    private var wrapping: Boolean = false

    override fun setBackground(background: Drawable?) {
        // Null backgrounds and drawables that are already wrapped are passed through unchanged;
        // only a plain drawable gets wrapped.
        if (background != null && !wrapping && background !is PaddingDrawable) {
            wrapping = true
            super.setBackground(PaddingDrawable(background))
            wrapping = false
        } else {
            super.setBackground(background)
        }
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        super.setPadding(left, top, right, bottom)
        (background as? PaddingDrawable)?.invalidateSelf()
    }

    override fun setPaddingRelative(start: Int, top: Int, end: Int, bottom: Int) {
        super.setPaddingRelative(start, top, end, bottom)
        (background as? PaddingDrawable)?.invalidateSelf()
    }

    /**
     * An inner class, so that draw can read the checkbox's current padding directly.
     */
    private inner class PaddingDrawable(private val wrapped: Drawable) : Drawable(), Drawable.Callback {
        init {
            // Registers the wrapper as the wrapped drawable's callback. Invalidation and
            // scheduling requests, such as animation frames, then go to the wrapper's own
            // callback, the checkbox.
            wrapped.callback = this
        }

        override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
            scheduleSelf(what, `when`)
        }

        override fun unscheduleDrawable(who: Drawable, what: Runnable) {
            unscheduleSelf(what)
        }

        override fun invalidateDrawable(who: Drawable) {
            invalidateSelf()
        }

        override fun setState(stateSet: IntArray): Boolean {
            // Invalidates only when the wrapped drawable reports that its look changed for the new
            // state.
            if (wrapped.setState(stateSet)) {
                invalidateSelf()
                return true
            }
            return false
        }

        override fun getState(): IntArray {
            return wrapped.state
        }

        override fun getCurrent(): Drawable {
            return wrapped.current
        }

        override fun isStateful(): Boolean {
            return wrapped.isStateful
        }

        override fun jumpToCurrentState() {
            wrapped.jumpToCurrentState()
        }

        override fun setAlpha(alpha: Int) {
            wrapped.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            wrapped.colorFilter = colorFilter
        }

        /**
         * Reported as translucent because the padded edges around the inset area are left undrawn.
         */
        override fun getOpacity(): Int {
            return PixelFormat.TRANSLUCENT
        }

        override fun getIntrinsicWidth(): Int {
            return wrapped.intrinsicWidth
        }

        override fun getIntrinsicHeight(): Int {
            return wrapped.intrinsicHeight
        }

        /**
         * The bounds are recomputed on every draw, so the current padding always applies. With
         * bounds 0,0,100,60 and padding 10 on each side, the wrapped drawable draws within
         * 10,10,90,50.
         */
        override fun draw(canvas: Canvas) {
            // 按复选框的内边距缩小背景的绘制区域
            wrapped.setBounds(
                bounds.left + paddingLeft,
                bounds.top + paddingTop,
                bounds.right - paddingRight,
                bounds.bottom - paddingBottom
            )

            wrapped.draw(canvas)
        }
    }
}
