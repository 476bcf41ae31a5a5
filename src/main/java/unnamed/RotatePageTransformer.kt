/*
 * ViewPager2 transformer that rotates each page about its bottom centre by 18.75 degrees per unit
 * of position, so position 1 gives 18.75 and -1 gives -18.75.
 */
package unnamed

import android.view.View
import androidx.viewpager2.widget.ViewPager2

class RotatePageTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val width = page.width
        val height = page.height
        page.pivotX = width * 0.5f
        page.pivotY = height.toFloat()
        page.rotation = position * -15.0f * -1.25f
    }

    companion object
}
