/*
 * Reads sizes fresh on every call; width is in pixels from the context's display metrics.
 */
package unnamed

import android.content.Context

/**
 * Sizes of the screen the app runs on.
 */
object ScreenUtils {

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun statusBarHeight(context: Context?): Int = StatusBarHeightUtil.getStatusBarHeight(context)
}
