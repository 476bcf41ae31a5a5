/*
 * Draws a divider drawable after each RecyclerView child, as a horizontal line under it or a
 * vertical line on its right, and reserves the matching space. The drawable comes from the theme's
 * listDivider attribute at construction, or later from setDivider. The e override writes the inset
 * into outRect, and the g override uses orientation to pick a draw routine. Both routines share
 * the itemBounds scratch rect, which is reused for every child on every pass.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class DividerItemDecoration(context: Context, orientation: Int) : RecyclerView.n() {
    private val itemBounds = Rect()

    /**
     * Null when the theme has no listDivider and setDivider was never called; e and g then reserve
     * and draw nothing.
     */
    private var divider: Drawable? = null

    private var orientation = 0

    /**
     * Sets the orientation for this divider.
     *
     */
    fun setOrientation(orientation: Int) {
        // Only 0 and 1 pass; for example, 2 throws IllegalArgumentException with this message.
        require(!(orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST)) { "Invalid orientation. It should be either HORIZONTAL or VERTICAL" }
        this.orientation = orientation
    }

    /**
     * Sets the [Drawable] for this divider.
     *
     */
    fun setDivider(drawable: Drawable) {
        divider = drawable
    }

    override fun e(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.z) {
        if (divider == null) {
            // Indexed assignment on Rect calls set(left, top, right, bottom), so this clears every
            // inset.
            outRect[0, 0, 0] = 0
            return
        }
        if (orientation == VERTICAL_LIST) {
            // A divider 2px high gives a Rect of (0, 0, 0, 2), leaving 2px under each child.
            outRect[0, 0, 0] = divider!!.intrinsicHeight
        } else {
            outRect[0, 0, divider!!.intrinsicWidth] = 0
        }
    }

    override fun g(c: Canvas, parent: RecyclerView, state: RecyclerView.z) {
        if (parent.layoutManager == null || divider == null) {
            return
        }
        if (orientation == VERTICAL_LIST) {
            // VERTICAL_LIST children are stacked, so the lines drawn between them run
            // horizontally.
            drawHorizontal(c, parent)
        } else {
            drawVertical(c, parent)
        }
    }

    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        // The save and restore pair keeps the padding clip from leaking into later drawing on this
        // canvas.
        canvas.save()
        var top: Int
        var bottom: Int
        // With clipToPadding, dividers stop at the padding edges; otherwise they span the parent's
        // full height.
        if (parent.clipToPadding) {
            top = parent.paddingTop
            bottom = parent.height - parent.paddingBottom
            canvas.clipRect(parent.paddingLeft,
                    top,
                    parent.width - parent.paddingRight,
                    bottom)
        } else {
            top = 0
            bottom = parent.height
        }
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            // The right and left edges used below are read from itemBounds after this call.
            parent.layoutManager!!.Z(child, itemBounds)
            // Adding the rounded translation makes the divider follow a child being moved. A right
            // of 300 with translationX 4.6 gives 305, so left is 305 minus the divider's width.
            val right = itemBounds.right + Math.round(child.translationX)
            val left = right - divider!!.intrinsicWidth
            // A divider is drawn only when the bounds are wider than the child, meaning extra
            // space sits beside it.
            if (itemBounds.right - itemBounds.left - child.width > 0) {
                divider!!.setBounds(left, top, right, bottom)
                divider!!.draw(canvas)
            }
        }
        canvas.restore()
    }

    private fun drawHorizontal(canvas: Canvas, parent: RecyclerView) {
        canvas.save()
        var left: Int
        var right: Int
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(left,
                    parent.paddingTop,
                    right,
                    parent.height - parent.paddingBottom)
        } else {
            left = 0
            right = parent.width
        }
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            parent.l0(child, itemBounds)
            // This works like drawVertical with the axes swapped; for example, a bottom of 500
            // with translationY −2.4 gives 498.
            val bottom = itemBounds.bottom + Math.round(child.translationY)
            val top = bottom - divider!!.intrinsicHeight
            if (itemBounds.bottom - itemBounds.top - child.height > 0) {
                divider!!.setBounds(left, top, right, bottom)
                divider!!.draw(canvas)
            }
        }
        canvas.restore()
    }

    companion object {
        private const val HORIZONTAL_LIST = 0
        private const val VERTICAL_LIST = 1
        private val ATTRS = intArrayOf(android.R.attr.listDivider)
    }

    /**
     * This block runs after the property initializers above, so the divider read here is not reset
     * to null.
     */
    init {
        val a = context.obtainStyledAttributes(ATTRS)
        divider = a.getDrawable(0)
        if (divider == null) {
            Log.w("DividerItem",
                    "@android:attr/listDivider was not set in the theme used for this "
                            + "DividerItemDecoration. Please set that attribute all call setDrawable()")
        }
        // The TypedArray is recycled once the drawable has been read.
        a.recycle()
        // Inside init, orientation refers to the constructor argument, so an invalid value throws
        // during construction.
        setOrientation(orientation)
    }
}
