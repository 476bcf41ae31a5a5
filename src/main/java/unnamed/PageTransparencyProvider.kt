/*
 * Lets a page say whether the screen behind it shows through.
 */
package unnamed

/**
 * A page that tells whether it lets the screen behind it show through (its status bar then
 * stays transparent).
 */
interface PageTransparencyProvider {
    fun isPageTransparent(): Boolean
}
