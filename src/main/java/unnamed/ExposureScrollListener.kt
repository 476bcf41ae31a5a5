/*
 * When a vertical scroll step exceeds ten pixels, finds the holder of the last visible row in a
 * linear list and, if it is an AdMobPostHolder with a bound post, marks that post as exposed.
 */
package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garnenix.us.maga.ui.maga.feed.holder.AdMobPostHolder
import com.garnenix.us.maga.ui.maga.feed.holder.AdsBasePostHolder
import kotlin.math.abs

class ExposureScrollListener : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // A step of dy = 10 or -10 is ignored while 11 passes; lists with other layout managers
        // are skipped entirely.
        if (abs(dy) >10 && (recyclerView.layoutManager is LinearLayoutManager)) {
            val manager = recyclerView.layoutManager as LinearLayoutManager
            val holder: RecyclerView.ViewHolder? = recyclerView.findViewHolderForAdapterPosition(manager.findLastVisibleItemPosition())
            if (holder != null        && holder is AdMobPostHolder) {
                val baseHolder: AdsBasePostHolder = holder
                if (baseHolder.boundPost != null) {
                    val boundPost = baseHolder.boundPost
                    // Posts that are already exposed stop here, so the flag is set only once per
                    // post.
                    if (boundPost != null && boundPost.hasExpose) {
                        return
                    }
                    baseHolder.boundPost!!.hasExpose = true
                }
            }
        }
    }

    fun clearState() {

    }
}
