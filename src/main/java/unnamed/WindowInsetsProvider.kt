/*
 * Returns a rectangle that spans the decor view's width, from y 0 down to the combined top inset
 * of the system bars and the display cutout.
 */
package unnamed

import android.graphics.Rect
import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * The part of a window at its top that system bars or a display cutout cover.
 */
object WindowInsetsProvider {
    fun getSafeRect(window: Window): Rect {
        val decorView = window.decorView
        // Root insets are null until the decor view is attached, so the status bar height is used
        // instead. Example: an inset of 80 on a 1080-wide decor gives Rect(0, 0, 1080, 80).
        val top = ViewCompat.getRootWindowInsets(decorView)
            ?.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())
            ?.top
            ?: StatusBarUtils.getStatusBarHeight(window.context)
        return Rect(0, 0, decorView.width, top)
    }
}
