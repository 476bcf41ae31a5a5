/*
 * Gives each child offsets from its adapter position and the adapter's item count, and uses the
 * three values as pixels.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of a horizontal tool strip, in pixels: spaceBetweenDp between tools,
 * horizontalPaddingDp before the first and after the last, verticalPaddingDp above and below.
 */
class ToolItemDecoration(
    private val spaceBetweenDp: Int,
    private val verticalPaddingDp: Int,
    private val horizontalPaddingDp: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        outRect.left = if (position == 0) horizontalPaddingDp else spaceBetweenDp
        // With three tools, position 0 gets the left horizontal padding, position 1 gets the gap,
        // and position 2 gets the gap plus the right padding; a single tool gets the padding on
        // both sides.
        outRect.right = if (position == count - 1) horizontalPaddingDp else 0
        outRect.top = verticalPaddingDp
        outRect.bottom = verticalPaddingDp
    }
}
