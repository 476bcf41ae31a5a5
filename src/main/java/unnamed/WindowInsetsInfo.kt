/*
 * Plain holder of four edge values; topInset and both accessor methods return top unchanged.
 */
package unnamed

/**
 * The system bar insets handed to a screen's insets listener, in pixels.
 */
class WindowInsetsInfo(val left: Int, val top: Int, val right: Int, val bottom: Int) {
    val topInset: Int get() = top

    fun top(): Int = top
    fun topInset(): Int = top
}
