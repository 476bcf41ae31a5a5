/*
 * Adds a horizontal divider below RecyclerView items. The decoration reserves a bottom inset equal
 * to the divider drawable's intrinsic height and draws the drawable there, spanning the list width
 * between its paddings. getItemOffsets and onDraw apply the same skip rules, so reserved space and
 * drawing match. No divider goes under a detached child (position -1), under the item at
 * ignoreIndex, or under an item that is a ToolListPost in a FlowAdapter.
 */
package unnamed

import unnamed.AppContext
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garnenix.us.maga.api.entity.maga.post.ToolListPost
import com.xunzhijishu.ciyuanmao.R

object DividerDecorator {
    /**
     * The default of -1 ignores no extra item, because position -1 is already skipped.
     */
    fun attachDivider(recyclerView: RecyclerView, ignoreIndex: Int = -1) {
        recyclerView.addItemDecoration(createDivider(ignoreIndex))
    }

    fun createDivider(ignoreIndex: Int): RecyclerView.ItemDecoration {
        // The drawable is loaded from the application context on each createDivider call, so every
        // decoration gets its own instance.
        val drawable =
            ContextCompat.getDrawable(AppContext.get(), R.drawable.divider)
        return DividerItemDecoration(ignoreIndex, drawable)
    }

    private class DividerItemDecoration(
        private val ignoreIndex: Int,
        private val drawable: Drawable?
    ) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)

            if (parent.adapter is FlowAdapter &&
                (parent.adapter as FlowAdapter).getItem(position) is ToolListPost
            ) {
                outRect.set(0, 0, 0, 0)
                return
            }

            //无效位置、ignoreIndex忽略分割线
            if (position == -1 || position == ignoreIndex) {
                outRect.set(0, 0, 0, 0)
                return
            }

            // Without a drawable no space is reserved, and onDraw also draws nothing.
            if (drawable == null) {
                outRect.set(0, 0, 0, 0)
                return
            }

            outRect.set(0, 0, 0, drawable.intrinsicHeight)
        }

        /**
         * onDraw paints before the children, so a divider only shows inside the inset that
         * getItemOffsets reserved.
         */
        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val paddingLeft = parent.paddingLeft
            val paddingRight = parent.width - parent.paddingRight
            val childCount = parent.childCount

            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val position = parent.getChildAdapterPosition(child)

                if (parent.adapter is FlowAdapter &&
                    (parent.adapter as FlowAdapter).getItem(position) is ToolListPost
                ) {
                    continue
                }

                if (position == -1 || position == ignoreIndex) {
                    continue
                }

                val params = child.layoutParams as RecyclerView.LayoutParams
                // The divider starts under the child's bottom margin. With bottom 200, margin 10
                // and an intrinsic height of 2, the bounds run from 210 to 212.
                val paddingTop = child.bottom + params.bottomMargin
                val paddingBottom = drawable?.let { paddingTop + drawable.intrinsicHeight } ?: paddingTop
                drawable?.setBounds(
                    paddingLeft,
                    paddingTop, paddingRight, paddingBottom
                )
                drawable?.draw(c)
            }
        }
    }

}
