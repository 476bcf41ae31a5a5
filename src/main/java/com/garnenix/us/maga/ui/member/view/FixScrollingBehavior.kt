/*
 * Adds bottom padding to the scrolling child equal to the app bar's scroll range plus its current
 * top, on top of the standard AppBarLayout offsetting. Each dependency change recomputes this
 * value and re-pads the child only when it differs.
 */
package com.garnenix.us.maga.ui.member.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

class FixScrollingBehavior : AppBarLayout.ScrollingViewBehavior {

    constructor() : super()

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    var appBar: AppBarLayout? = null

    fun computeOffset(appBar: AppBarLayout): Int {
        // With a 300 px range, an expanded bar (top 0) gives 300, top -100 gives 200, and fully
        // collapsed gives 0.
        return appBar.totalScrollRange + appBar.top
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        if (appBar == null) {
            // Caches the first dependency and casts it to AppBarLayout.
            this.appBar = dependency as AppBarLayout
        }
        val changed = super.onDependentViewChanged(parent, child, dependency)
        val offset = if (appBar != null) computeOffset(appBar!!) else 0
        // Padding and requestLayout run only on a real change, which avoids a layout on every
        // scroll step.
        val paddingChanged = offset != child.paddingBottom
        if (paddingChanged) {
            child.setPadding(child.paddingLeft, child.paddingTop, child.paddingRight, offset)
            child.requestLayout()
        }
        return paddingChanged || changed
    }
}
