/*
 * Applies the style straight to the given activity's window: statusBarColor is set, then the
 * insets controller's light-status-bar flag is turned on, and nothing is stored.
 */
package unnamed

import android.app.Activity
import android.graphics.Color
import androidx.core.view.WindowInsetsControllerCompat

/**
 * The window look of a light page: a white status bar with dark icons.
 */
object ActivityWindowHelper {

    fun setup(activity: Activity) {
        val window = activity.window
        window.statusBarColor = Color.WHITE
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
    }
}
