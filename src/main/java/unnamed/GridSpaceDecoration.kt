/*
 * Computes each cell's offsets from its column alone, splitting the spacing between neighbouring
 * cells so every column loses the same width.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even spacing between the cells of a grid of spanCount columns. The first headerCount items are
 * left alone. With includeEdge the outer edges get the same spacing as the gaps; includeTop
 * decides whether the first row gets it above.
 */
class GridSpaceDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean,
    private val headerCount: Int,
    private val includeTop: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Positions are shifted by headerCount so columns count from the first item after the
        // headers. A header, or a view with no adapter position (-1), gets no offsets.
        val position = parent.getChildAdapterPosition(view) - headerCount
        if (position < 0) {
            return
        }
        val column = position % spanCount
        if (includeEdge) {
            // With spanCount 3 and spacing 30, columns 0, 1 and 2 get left offsets of 30, 20 and
            // 10 and right offsets of 10, 20 and 30. Each cell thus loses 40, each gap is
            // 10+20=30, and both outer edges are 30.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            if (position < spanCount && includeTop) {
                outRect.top = spacing
            }
            outRect.bottom = spacing
        } else {
            // With spanCount 3 and spacing 30, the left offsets are 0, 10 and 20 and the right
            // offsets 20, 10 and 0. Each cell loses 20, each gap is 30, and the outer edges get
            // none.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            // Without edges, only rows after the first get top spacing, and the bottom is never
            // set.
            if (position >= spanCount) {
                outRect.top = spacing
            }
        }
    }
}
