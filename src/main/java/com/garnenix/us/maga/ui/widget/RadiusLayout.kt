/*
 * Clips the frame and its children to a rounded rectangle whose radius comes from a layout
 * attribute. With no radius, or a radius of zero, no path is made and the view draws as a plain
 * FrameLayout.
 */
package com.garnenix.us.maga.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.xunzhijishu.ciyuanmao.R

class RadiusLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var radius: Float = 0f
    var path: Path? = null

    init {
        val typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RadiusLayout)
        // Reads the first attribute of the RadiusLayout styleable as a dimension; it is 0 when the
        // attribute is not set.
        radius = typedArray.getDimension(0, 0f)
        typedArray.recycle()

        if (radius > 0f) {
            path = Path()
            // A ViewGroup that skips drawing can have its draw override bypassed, so drawing is
            // switched on here to make sure the clip runs.
            setWillNotDraw(false)
        }
    }

    override fun draw(canvas: Canvas) {
        val localPath = path
        if (localPath != null) {
            // The path is rebuilt from the measured size on each draw, so it follows size changes.
            // A 200 by 100 view with radius 16 clips to a 200 by 100 rectangle with 16 px corners.
            val rect = RectF(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())

            localPath.reset()
            localPath.addRoundRect(rect, radius, radius, Path.Direction.CW)
        }
        path?.let {
            // The clip is applied before super.draw, so the background, content and children are
            // all clipped to the rounded shape.
            canvas.clipPath(it)
        }
        super.draw(canvas)
    }
}
