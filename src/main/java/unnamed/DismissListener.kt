/*
 * The single callback takes no arguments, so implementers learn nothing about how the view was
 * closed.
 */
package unnamed

/**
 * Told when a guide view was closed by the user.
 */
interface DismissListener {
    fun onDismiss()
}
