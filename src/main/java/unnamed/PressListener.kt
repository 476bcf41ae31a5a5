/*
 * Implementations get the start and the end of a press as separate calls, with no event or
 * coordinates passed in.
 */
package unnamed

/**
 * Told when a finger goes down on and comes up from a PressListenerView; the answer becomes the
 * view's touch result for that event.
 */
interface PressListener {
    fun onPressDown(): Boolean

    fun onPressUp(): Boolean
}
