/*
 * A vertical LinearLayoutManager that lays out extra space beyond the visible area so nearby items
 * are built ahead of time.
 */
package com.garnenix.us.maga.ui.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.Logger

open class PreCacheLayoutManager(context: Context?) :
    LinearLayoutManager(context) {

    /**
     * Values of zero or below, including this -1 starting value, leave the 800 default in place;
     * setting 1200 gives 1200 extra pixels.
     */
    var preCacheSize = -1
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        // Any Throwable thrown during layout is printed and logged, not rethrown, so that layout
        // pass ends without crashing.
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e : Throwable){
            e.printStackTrace()
            Logger.error("PreCacheLayoutManager",e)
        }
    }

    /**
     * With predictive item animations turned off, RecyclerView does not run the pre-layout pass
     * for item changes.
     */
    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }

    // 预缓存的额外布局距离，未设置时默认 800
    override fun getExtraLayoutSpace(state: RecyclerView.State): Int {
        // Zero or negative sizes fall back to 800.
        return if (preCacheSize > 0) preCacheSize else
            800

    }

    companion object

}
