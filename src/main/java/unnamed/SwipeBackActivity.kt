/*
 * Turns on the base class's swipe-back support and adds a close path. closePage runs the listener,
 * finishes, and plays the slide animation. SwipeBack is made on first use and looks up this
 * activity's helper page on each call.
 */
package unnamed

import com.jude.swipbackhelper.SwipeBackHelper
import com.xunzhijishu.ciyuanmao.R

/**
 * A screen that the user can swipe away. The swipe runs through the SwipeBackHelper page of the
 * activity; closePage leaves with a slide out at the bottom.
 */
open class SwipeBackActivity : BaseActivity() {

    private var swipeListener: (() -> Unit)? = null

    val swipeBackHelper: SwipeBack by lazy { SwipeBack() }

    override fun useSwipeBack(): Boolean = true

    /**
     * listener runs when the page is closed.
     */
    fun setSwipeListener(listener: () -> Unit) {
        // Only closePage calls the listener; nothing else shown here invokes it.
        swipeListener = listener
    }

    fun closePage() {
        swipeListener?.invoke()
        finish()
        // Called right after finish so that this exit animation replaces the default one; 0 leaves
        // the screen underneath without animation.
        overridePendingTransition(0, R.anim.slide_bottom_out)
    }

    inner class SwipeBack {
        /**
         * 1: the page follows a swipe from its left edge and closes when swiped far enough; any
         * other value turns the swipe off.
         */
        fun setSwipeOrientation(orientation: Int) {
            // When the helper has no page for this activity, the safe call does nothing.
            SwipeBackHelper.get(this@SwipeBackActivity)?.setSwipeBackEnable(orientation == 1)
        }
    }
}
