/*
 * Gives a list bottom padding that its rows scroll through.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * Room below the last row of a list, scrolled with it.
 */
object ViewSpacing {

    fun addBottomSpace(recyclerView: RecyclerView, space: Int) {
        // Lets rows draw into the padding area instead of being clipped at its edge.
        recyclerView.clipToPadding = false
        recyclerView.setPadding(recyclerView.paddingLeft, recyclerView.paddingTop, recyclerView.paddingRight, space)
    }
}
