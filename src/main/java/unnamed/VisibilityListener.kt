/*
 * Callback told when something becomes visible or hidden.
 */
package unnamed

interface  VisibilityListener {
    fun onVisibilityChanged(visible: Boolean)
}
