/*
 * Keeps a single forward-moving cursor, lastPreloaded, so each scroll continues after the last row
 * already preloaded. reset sets the cursor back to NO_POSITION (-1), and the next scan then begins
 * just below the last visible row.
 */
package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Warms up the rows below the screen while a list scrolls: of the rows within maxUnderItemNum
 * below the last visible one, the next preloadLength that meet the [Preloadable] adapter's
 * conditions are preloaded, each once until [reset].
 */
class Preloader : RecyclerView.OnScrollListener() {

    private var lastPreloaded = RecyclerView.NO_POSITION

    /**
     * The list was replaced: rows may be preloaded again.
     */
    fun reset() {
        lastPreloaded = RecyclerView.NO_POSITION
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val adapter = recyclerView.adapter ?: return
        val preloadable = adapter as? Preloadable ?: return
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val last = layoutManager.findLastVisibleItemPosition()
        if (last == RecyclerView.NO_POSITION) return
        // The window is clamped to the final row. For example, with last 10 and maxUnderItemNum 5,
        // a list of 100 rows gives end 15 and a list of 12 rows gives end 11. An empty list gives
        // -1, so the loop never runs.
        val end = minOf(adapter.itemCount - 1, last + preloadable.maxUnderItemNum())
        // Rows at or before lastPreloaded are never checked again, even if they failed the
        // conditions. With last 10 and lastPreloaded 12, the scan starts at 13. Rows that fail do
        // not count toward preloadLength.
        var position = maxOf(last + 1, lastPreloaded + 1)
        var count = 0
        while (position <= end && count < preloadable.preloadLength()) {
            if (preloadable.itemMeetConditions(position)) {
                preloadable.preload(position)
                lastPreloaded = position
                count++
            }
            position++
        }
    }
}
