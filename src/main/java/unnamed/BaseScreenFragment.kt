package unnamed

/**
 * A page fragment that is told through onVisibleChanged each time it becomes visible to the user
 * or stops being so, as VisibilityAwareFragment works it out.
 */
open class BaseScreenFragment : VisibilityAwareFragment() {

    override fun dispatchVisibility(visible: Boolean) {
        super.dispatchVisibility(visible)
        onVisibleChanged(visible)
    }

    open fun onVisibleChanged(visible: Boolean) {
    }
}
