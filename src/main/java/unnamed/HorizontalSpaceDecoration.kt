/*
 * Adds horizontal gaps between RecyclerView items. The first item gets leftEdge on its left, the
 * last item gets rightEdge on its right, and every other side gets half of middle. Adjacent items
 * are therefore separated by about middle; with integer division, a middle of 15 gives 7 + 7 = 14.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class HorizontalSpaceDecoration(
    private val leftEdge: Int,
    private val middle: Int,
    private val rightEdge: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        if (position == -1) return
        var itemCount = state.itemCount;
        // --itemCount turns the count into the last index. A single item, at position 0, gets both
        // edges.
        outRect.set(
            if (position == 0) leftEdge else middle / 2,
            0,
            if (position == --itemCount) rightEdge else middle / 2,
            0
        )
    }


}
