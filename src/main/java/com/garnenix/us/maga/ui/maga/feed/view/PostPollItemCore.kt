/*
 * Draws one poll option's result bar as a rounded rectangle. A back-colored track has a rounded
 * right end, and a select-colored fill grows from the rounded left end. setProgress stores the
 * fraction and both colors, then invalidates. onMeasure records the size and a 9dp corner radius.
 * onDraw reads all of these to build the shape from rectangles and quarter-circle wedges.
 */
package com.garnenix.us.maga.ui.maga.feed.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.garnenix.us.maga.ResourceUtils

class PostPollItemCore : View {
    private val selectPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val backPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var cornerRadius = 0f

    /**
     * Read as a fraction of the inner width: 0.5 fills half the span between the two corner
     * insets.
     */
    private var percent = 0f
    private var selectColor = 0
    private var backColor = 0
    private var viewHeight = 0f
    private var viewWidth = 0f

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * The shape is built in pieces. First a back rectangle between the corner insets, then the
     * right caps as two wedges joined by a strip. The left caps are always drawn in selectColor.
     * Last comes the fill, starting at x = cornerRadius. For example, with width 300, radius 27
     * and percent 0.5, the fill runs from 27 to 27 + 0.5 × 246 = 150.
     */
    private fun drawProgress(canvas: Canvas) {
        selectPaint.color = selectColor
        backPaint.color = backColor

        val rectBack = RectF(
            cornerRadius, 0f,
            viewWidth - cornerRadius, viewHeight
        )
        canvas.drawRect(rectBack, backPaint)

        val rectTopRight = RectF(
            viewWidth - 2 * cornerRadius, 0f,
            viewWidth, 2 * cornerRadius
        )
        canvas.drawArc(rectTopRight, -90f, 90f, true, backPaint)

        val rectMiddleRight = RectF(
            viewWidth - cornerRadius, cornerRadius,
            viewWidth, viewHeight - cornerRadius
        )
        canvas.drawRect(rectMiddleRight, backPaint)

        val rectBottomRight = RectF(
            viewWidth - 2 * cornerRadius, viewHeight - 2 * cornerRadius,
            viewWidth, viewHeight
        )
        canvas.drawArc(rectBottomRight, 0f, 90f, true, backPaint)

        val rectTopLeft = RectF(
            0f, 0f,
            2 * cornerRadius, 2 * cornerRadius
        )
        canvas.drawArc(rectTopLeft, 180f, 90f, true, selectPaint)

        val rectMiddleLeft = RectF(
            0f, cornerRadius,
            cornerRadius, viewHeight - cornerRadius
        )
        canvas.drawRect(rectMiddleLeft, selectPaint)

        val rectBottomLeft = RectF(
            0f, viewHeight - 2 * cornerRadius,
            2 * cornerRadius, viewHeight
        )
        canvas.drawArc(rectBottomLeft, 90f, 90f, true, selectPaint)

        // At zero or below, only the left caps and the track are drawn.
        if (percent<= 0f){
            return
        }

        val rectMain = RectF(
            cornerRadius, 0f,
            cornerRadius+ percent*(viewWidth - 2*cornerRadius), viewHeight
        )
        canvas.drawRect(rectMain  , selectPaint)
    }

    fun setProgress(percent: Float, selectColor: Int, backColor: Int) {
        this.percent = percent
        this.selectColor = selectColor
        this.backColor = backColor
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // At exactly 0, selectColor is replaced by backColor so the left cap blends into the empty
        // track. At exactly 1, the right cap takes selectColor. These overwrites last until the
        // next setProgress.
        if (percent== 0f) {
            selectColor = backColor
        } else if (percent== 1f) {
            backColor = selectColor
        }

        drawProgress(canvas)
        super.onDraw(canvas)
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Reads the size from the measure specs. In AT_MOST mode that is the upper bound, not the
        // final measured size.
        viewHeight = MeasureSpec.getSize(heightMeasureSpec).toFloat()
        viewWidth = MeasureSpec.getSize(widthMeasureSpec).toFloat()
        cornerRadius = ResourceUtils.dpToPx(9f).toFloat()
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    companion object
}
