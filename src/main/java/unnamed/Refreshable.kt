/*
 * Single-method contract; each page decides what scrolling back and reloading involve.
 */
package unnamed

/**
 * A page that can be asked to go back to its top and load again (the home page's refresh button).
 */
interface Refreshable {
    fun refresh()
}
