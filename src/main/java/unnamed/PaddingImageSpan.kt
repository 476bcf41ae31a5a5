/*
 * Makes an ImageSpan take up extra room around its drawable. setPadding only stores four values;
 * getSize adds the horizontal ones to the width the line reserves, and draw shifts the canvas
 * before handing over to the normal ImageSpan drawing. All padding starts at 0, so an unpadded
 * span measures and draws like a plain ImageSpan. Padding set after the text is laid out changes
 * the drawing at once, but changes the reserved width only when the text is measured again.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan

/**
 * An image span with room around its drawable: the left and right padding widen the space the
 * span takes in the line, the top and bottom padding move the drawable down or up.
 */
class PaddingImageSpan : ImageSpan {

    private var paddingLeft = 0
    private var paddingTop = 0
    private var paddingRight = 0
    private var paddingBottom = 0

    constructor(drawable: Drawable, verticalAlignment: Int) : super(drawable, verticalAlignment)

    /**
     * The drawable at its intrinsic size, on the baseline.
     */
    constructor(context: Context, resourceId: Int) : super(context, resourceId, DynamicDrawableSpan.ALIGN_BASELINE)

    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        paddingLeft = left
        paddingTop = top
        paddingRight = right
        paddingBottom = bottom
    }

    /**
     * fm goes to super unchanged, so vertical padding never changes the line height; a 40px
     * drawable with left 6 and right 4 reserves 50px.
     */
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        super.getSize(paint, text, start, end, fm) + paddingLeft + paddingRight

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        // Saving and restoring keeps the shift from leaking into whatever the canvas draws next.
        canvas.save()
        // Right padding is only reserved space. The net vertical shift is top minus bottom, so top
        // 8 and bottom 3 move the drawable 5px down.
        canvas.translate((paddingLeft).toFloat(), (paddingTop - paddingBottom).toFloat())
        super.draw(canvas, text, start, end, x, top, y, bottom, paint)
        canvas.restore()
    }
}
