/*
 * Keeps screen measurements in a singleton that initialize fills from the default display, and
 * offers dp/px conversion, navigation-bar checks and a spaces-only text test. Until initialize
 * runs, density and both side lengths stay zero.
 */
package com.garnenix.us.maga.util

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Common functions of UI.
 */
object CommonUIUtils {
    var density : Float = 0F
        private set
    var scaledDensity : Float = 0F
        private set

    const val SPACE_CHAR: Char = ' '
    var shortSide: Int = 0
        private set
    var longSide: Int = 0
        private set

    /**
     * Rounds to nearest: at density 2.75, 10dp is 27.5, which rounds to 28 px.
     */
    fun dpToPx(dp: Float): Int = (density * dp).roundToInt()
    /**
     * Needs initialize first: while density is 0, px/0 is infinite and roundToInt gives
     * Int.MAX_VALUE, or throws when px is 0 (NaN).
     */
    fun pxToDp(px: Float): Int = (px / density).roundToInt()

    fun initialize(context: Context) {
        // The values are filled in before this returns, so callers may use them right away.
        run {
            val dm = DisplayMetrics()
            val wm = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            // getMetrics supplies the densities, then getRealMetrics overwrites dm with the full
            // display size.
            wm.defaultDisplay.getMetrics(dm)
            density = dm.density
            scaledDensity = dm.scaledDensity
            wm.defaultDisplay.getRealMetrics(dm)
            val width = dm.widthPixels
            val height = dm.heightPixels
            // Ordering by length makes the sides independent of rotation: 2400x1080 in landscape
            // still gives shortSide 1080 and longSide 2400.
            if (width >= height) {
                shortSide = height
                longSide = width
            } else {
                shortSide = width
                longSide = height
            }
        }
    }

    /**
     * The screen's sides in portrait, from [initialize]: the short side is the width.
     */
    fun getScreenWidth(): Int = shortSide

    fun getScreenHeight(): Int = longSide

    /**
     * Unlike getScreenWidth(), this reads the current resources, so it follows orientation and
     * need not be the short side.
     */
    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }


    fun getDensityDpi(context: Context) : Int {
        return context.resources.displayMetrics.densityDpi
    }

    /**
     * 检测是否有虚拟按键（底边按钮栏）
     */
    fun hasNavigationBar(activity: Activity): Boolean {
        val decorView = activity.window.decorView as ViewGroup
        val childCount = decorView.childCount
        for (i in 0 until childCount) {
            val resourcesPackageName = decorView.getChildAt(i).context.packageName
            val resourceId = decorView.getChildAt(i).id
            // Asking for the entry name of View.NO_ID would throw.
            if (resourceId != View.NO_ID) {
                if ("navigationBarBackground" == activity.resources.getResourceEntryName(resourceId)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Only the plain space counts; a tab or newline makes it false, and an empty string returns
     * true.
     */
    fun isBlankText(text: String): Boolean {
        val array = text.toCharArray()
        for (c in array) {
            if (SPACE_CHAR != c) return false
        }
        return true
    }

    fun getNavigationBarHeight(context: Context): Int {
        if (context is Activity) {
            if (!hasNavigationBar(context)) {
                return 0
            }
        }

        // A non-zero id means the framework defines config_showNavigationBar; the height is then
        // read from navigation_bar_height.
        if (0 != context.resources.getIdentifier("config_showNavigationBar", "bool", "android")) {
            val id = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
            return context.resources.getDimensionPixelSize(id)
        }
        return 0
    }
}
