/*
 * Status bar calls for Java and Kotlin callers. Heights come from StatusBarHeightUtil, and the
 * look is set on the activity's window through the AndroidX window helpers.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Color
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment

/**
 * Status bar height and look.
 */
object StatusBarUtils {

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int = StatusBarHeightUtil.getStatusBarHeight(context)

    @JvmStatic
    fun getStatusBarHeight(fragment: Fragment): Int = getStatusBarHeight(fragment.requireContext())

    @JvmStatic
    fun setStatusBarColor(activity: Activity, color: Int) {
        activity.window.statusBarColor = color
    }

    /**
     * Dark icons, for a light status bar.
     */
    @JvmStatic
    fun setLightStatusBar(activity: Activity) {
        WindowInsetsControllerCompat(activity.window, activity.window.decorView).isAppearanceLightStatusBars = true
    }

    /**
     * Lays the page under a transparent status bar with dark icons.
     */
    @JvmStatic
    fun setup(activity: Activity) {
        setStatusBarColor(activity, Color.TRANSPARENT)
        // With decor fitting off, the page's views start at the very top of the screen. Views that
        // must stay clear of the bar need to add getStatusBarHeight themselves.
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        setLightStatusBar(activity)
    }
}
