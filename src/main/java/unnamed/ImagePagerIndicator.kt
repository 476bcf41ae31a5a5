/*
 * Draws an image indicator under a tab strip. The navigator first hands over the tabs' position
 * data, then every page scroll moves centerX between two tabs' centres and redraws. onDraw places
 * the image at its intrinsic size around centerX, with its bottom yOffset above the view's bottom.
 * Nothing is drawn until both an image and position data are present.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData

/**
 * Tab indicator drawn as an image: the image sits at the bottom, centred under the current tab,
 * and slides to the next tab while the pages scroll. xOffset moves it to the right and yOffset
 * lifts it up, both in pixels.
 */
class ImagePagerIndicator(context: Context) : View(context), IPagerIndicator {

    private var drawable: Drawable? = null
    private var xOffset = 0f
    private var yOffset = 0f
    private var positions: List<PositionData>? = null
    private var centerX = 0f

    fun setImageResource(resId: Int) {
        drawable = ContextCompat.getDrawable(context, resId)
        invalidate()
    }

    fun setXOffset(xOffset: Float) {
        this.xOffset = xOffset
        invalidate()
    }

    fun setYOffset(yOffset: Float) {
        this.yOffset = yOffset
        invalidate()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        val list = positions
        // An unknown or out-of-range position leaves centerX where it was, so the image does not
        // move.
        if (list.isNullOrEmpty() || position !in list.indices) return
        val current = list[position]
        // The last tab has no neighbour, so it blends with itself and the image stays put.
        val next = list.getOrNull(position + 1) ?: current
        val from = current.horizontalCenter()
        // This is a linear blend of the two centres: centres 100 and 300 at offset 0.25 give 150.
        centerX = from + (next.horizontalCenter() - from) * positionOffset
        invalidate()
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPositionDataProvided(dataList: List<PositionData>) {
        positions = dataList
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val image = drawable ?: return
        if (positions.isNullOrEmpty()) return
        val width = image.intrinsicWidth
        val height = image.intrinsicHeight
        // The left edge centres the image: centerX 150, width 40 and xOffset 0 give 130.
        val left = (centerX - width / 2f + xOffset).toInt()
        val bottom = (getHeight() - yOffset).toInt()
        image.setBounds(left, bottom - height, left + width, bottom)
        image.draw(canvas)
    }
}
