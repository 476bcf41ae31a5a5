/*
 * Every entry point, both scroll callbacks and the page's own calls, leads to check, which reads
 * the visible range from a LinearLayoutManager. check updates the exposed map and ends rows that
 * dropped out. Only when scrolling is idle does it pick the video to play and ask for preload. The
 * exposed map and the playing row with its position are the shared state; endAll and reset clear
 * both.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Watches a list while it is enabled (its page is in view): tells each [ExposureCallback] row how
 * much of it shows and when it has left, starts the first [VideoPlayable] row that settles more
 * than half in view (pausing the one before), and asks the row after the last visible one to
 * preload. It is added to the list as a scroll listener.
 */
class ExposureTracker(private val recyclerView: RecyclerView) : RecyclerView.OnScrollListener() {

    private var enabled = true
    private val exposed = LinkedHashMap<Int, ExposureCallback>()
    private var playing: VideoPlayable? = null
    private var playingPosition = RecyclerView.NO_POSITION
    private val rect = Rect()

    var isEnabled: Boolean
        get() = enabled
        /**
         * The property's setter would compile to setEnabled(Boolean) and clash with the function
         * of that name, so it gets another JVM name.
         */
        @JvmName("assignEnabled")
        set(value) = setEnabled(value)

    /**
     * Turns tracking on or off; turning it off ends every exposure and pauses the video.
     */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        if (enabled) {
            // Rows are measured at once; autoplay and preload happen only if the list is at rest.
            check(recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE)
        } else {
            endAll()
        }
    }

    fun refresh(visible: Boolean) = setEnabled(visible)

    fun updateVisibility(visible: Boolean) = setEnabled(visible)

    fun setRefreshEnabled(enabled: Boolean) = setEnabled(enabled)

    /**
     * Measures the rows again, as after a scroll that has come to rest.
     */
    fun refresh() {
        if (enabled) check(recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE)
    }

    fun onLoadMore() = refresh()

    fun checkAutoPlay(enabled: Boolean, idle: Boolean) {
        // Unlike setEnabled, turning tracking off here ends no exposure and leaves the video
        // playing.
        this.enabled = enabled
        if (enabled) check(idle)
    }

    /**
     * Forgets the rows in view, the list is about to be replaced. With shouldSend their exposure
     * is ended first; with isScroll the rows are measured again after the next layout.
     */
    fun reset(shouldSend: Boolean, isScroll: Boolean) {
        if (shouldSend) {
            exposed.forEach { (position, row) -> row.onExposureEnd(position) }
        }
        exposed.clear()
        stopPlay()
        if (isScroll) {
            // Posted so refresh runs after the pending work on the main thread; it measures only
            // if tracking is still enabled by then.
            recyclerView.post { refresh() }
        }
    }

    fun updateEnabled(shouldSend: Boolean, isScroll: Boolean) = reset(shouldSend, isScroll)

    /**
     * Starts the video of the given row, pausing the one playing before.
     */
    fun play(target: Any?, position: Int) {
        val row = target as? VideoPlayable ?: return
        // A different row pauses the old one first; if onResumePlay then returns false, no row is
        // recorded as playing.
        if (row !== playing) stopPlay()
        if (row.onResumePlay(position)) {
            playing = row
            playingPosition = position
        }
    }

    fun stopPlay() {
        playing?.onPausePlay(playingPosition)
        playing = null
        playingPosition = RecyclerView.NO_POSITION
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // During a drag or fling the state is not idle, so only exposure percentages are sent.
        if (enabled) check(recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (enabled && newState == RecyclerView.SCROLL_STATE_IDLE) check(true)
    }

    private fun check(idle: Boolean) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        // An empty or unlaid list has no visible range, so every exposure ends and the video
        // stops.
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) {
            endAll()
            return
        }
        val seen = HashSet<Int>()
        var candidate: VideoPlayable? = null
        var candidatePosition = RecyclerView.NO_POSITION
        for (position in first..last) {
            // Rows without a bound holder are skipped and so count as not seen.
            val holder = recyclerView.findViewHolderForAdapterPosition(position) ?: continue
            val percent = visiblePercent(holder.itemView)
            if (holder is ExposureCallback && percent > 0) {
                exposed[position] = holder
                seen.add(position)
                holder.onExposurePercent(percent, idle)
            }
            // The row must show strictly more than half: a 400px row with 200px shown gives 50 and
            // is passed over. The first qualifying row from the top wins.
            if (candidate == null && holder is VideoPlayable && holder.canAutoPlay() && percent > 50) {
                candidate = holder
                candidatePosition = position
            }
        }
        // Rows seen before but missing from this pass get onExposureEnd once and are forgotten;
        // its return value is not used.
        val gone = exposed.keys.filter { it !in seen }
        for (position in gone) {
            exposed.remove(position)?.onExposureEnd(position)
        }
        if (!idle) return
        if (candidate == null) {
            // The playing row stays only if its position is in seen, which holds just the
            // ExposureCallback rows with some part visible.
            if (playingPosition != RecyclerView.NO_POSITION && playingPosition !in seen) stopPlay()
        } else if (candidate !== playing) {
            play(candidate, candidatePosition)
        }
        (recyclerView.findViewHolderForAdapterPosition(last + 1) as? ExposureCallback)?.onPreload(last + 1)
    }

    private fun visiblePercent(view: View): Int {
        val height = view.height
        if (height <= 0 || !view.getLocalVisibleRect(rect)) return 0
        // Integer division truncates, so 150px visible of 400px gives 37. When getLocalVisibleRect
        // returns false, none of the view shows.
        return (rect.height() * 100 / height).coerceIn(0, 100)
    }

    private fun endAll() {
        exposed.forEach { (position, row) -> row.onExposureEnd(position) }
        exposed.clear()
        stopPlay()
    }
}
