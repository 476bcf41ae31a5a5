/*
 * Relays each visibility change from the parent class to two hooks.
 */
package unnamed

/**
 * A page fragment that is told through onVisibleChanged (and onVisibilityChanged, which some pages
 * override) each time it becomes visible to the user or stops being so, as VisibilityAwareFragment
 * works it out.
 */
open class BaseScreenFragment : VisibilityAwareFragment() {

    override fun dispatchVisibility(visible: Boolean) {
        // For every change onVisibleChanged runs first, then onVisibilityChanged, both with the
        // same flag.
        super.dispatchVisibility(visible)
        onVisibleChanged(visible)
        onVisibilityChanged(visible)
    }

    open fun onVisibleChanged(visible: Boolean) {
    }
}
