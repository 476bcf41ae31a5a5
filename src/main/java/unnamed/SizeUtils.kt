/*
 * Converts using the system display metrics, not the app's resources.
 */
package unnamed

import android.content.res.Resources
import android.util.TypedValue

/**
 * Dimension conversions on the system display metrics, and a plain width and height.
 */
object SizeUtils {

    @JvmStatic
    fun dpToPx(dp: Int): Int = dpToPxFloat(dp.toFloat()).toInt()

    @JvmStatic
    fun dpToPxFloat(dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics)

    class ImageSize(@JvmField val mWidth: Float, @JvmField val mHeight: Float)
}
