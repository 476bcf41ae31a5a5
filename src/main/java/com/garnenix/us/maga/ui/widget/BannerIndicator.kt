/*
 * Draws a row of page dots for a banner. Every page gets a small round dot in the unselected
 * colour, and a wider rounded bar in the selected colour slides from the current dot toward the
 * next one as the page scrolls. setCount sets the count and visibility and requests a new measure.
 * onPageScrolled stores the position and offset and invalidates. onMeasure uses the same dot sizes
 * that getDotCenterX uses for positions.
 */
package com.garnenix.us.maga.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator

import com.garnenix.us.maga.ResourceUtils
import com.xunzhijishu.ciyuanmao.R

class BannerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Index of the dot the selected bar starts from. Only onPageScrolled sets it.
     */
    private var currentPosition = 0
    /**
     * Raw fraction of the way toward the next dot. Values from 0 to 1 keep the bar between the two
     * dots after interpolation.
     */
    private var pageOffset: Float = 0F
    private var pageCount = 0
    private val interpolator: Interpolator = DecelerateInterpolator()

    //未选中色
    private var unselectedColor = ResourceUtils.getColor(R.color.white_30)
    private var selectedColor = ResourceUtils.getColor(R.color.white)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val indicatorRect = RectF()
    private val dotSize = ResourceUtils.dpToPx(2F).toFloat()
    private val dotScale = 1F
    private val indicatorRadius = ResourceUtils.dpToPx(2F).toFloat()
    /**
     * The selected half-width is indicatorRadius times this. With dpToPx(2F) = 4, the bar is 16 px
     * wide against 8 px dots.
     */
    private var selectedScale = 2F
    private val dotSpacing = ResourceUtils.dpToPx(1F)


    /**
     * Paints the unselected dots first so the bar covers the current one. Both bar edges move
     * toward the next dot by the interpolated offset. With the example sizes, paddingLeft 0 and a
     * raw offset of 0.5, the decelerate curve gives 0.75, so leftX goes from 2 to 2 + (20 - 2) *
     * 0.75 = 15.5.
     */
    private fun drawSelected(canvas: Canvas, midY: Float) {
        drawUnselected(canvas, midY)

        val centerX = getDotCenterX(currentPosition)
        // The modulo makes the bar on the last page slide toward the first dot. onDraw returns
        // earlier when pageCount is 0, so this never divides by zero.
        val nextCenterX = getDotCenterX((currentPosition + 1) % pageCount)
        val offset = getAnimatedOffset()
        val dotSize = getSelectedDotSize()
        var leftX = centerX - dotSize
        var rightX = centerX + dotSize
        leftX += (nextCenterX - dotSize - leftX) * offset
        rightX += (nextCenterX + dotSize - rightX) * offset
        indicatorRect.set(leftX, midY - indicatorRadius, rightX, midY + indicatorRadius)
        paint.color = selectedColor
        canvas.drawRoundRect(indicatorRect, indicatorRadius, indicatorRadius, paint)
    }

    private fun drawUnselected(canvas: Canvas, midY: Float) {
        paint.color = unselectedColor
        for (i in 0 until pageCount) {
            val centerX = getDotCenterX(i)
            val dotSize = getUnselectedDotSize()
            // A square of half-side dotSize with corner radius dotSize, so it draws as a circle.
            indicatorRect.set(centerX - dotSize, midY - this.dotSize, centerX + dotSize, this.dotSize + midY)
            canvas.drawRoundRect(indicatorRect, this.dotSize, this.dotSize, paint)
        }
    }

    private fun getAnimatedOffset(): Float {
        return interpolator.getInterpolation(pageOffset)
    }

    /**
     * Each slot is twice the larger size plus dotSpacing wide. With dpToPx(2F) = 4 and dpToPx(1F)
     * = 2, radius is 8 and the shift is (8 - 4) / 2 = 2, so index 0 sits at paddingLeft + 10 and
     * index 1 at paddingLeft + 28.
     */
    private fun getDotCenterX(index: Int): Float {
        val dotSize = getUnselectedDotSize()
        val selectedDotSize = getSelectedDotSize()
        val radius = dotSize.coerceAtLeast(selectedDotSize)
        val halfStrokeOffset = (radius - dotSize) / 2
        return paddingLeft + radius + index * (radius * 2 + dotSpacing) + halfStrokeOffset
    }

    private fun getUnselectedDotSize(): Float {
        return dotSize * dotScale
    }

    private fun getSelectedDotSize(): Float {
        return indicatorRadius * selectedScale
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (pageCount == 0) {
            return
        }

        val midY: Float = height / 2f + 0.5f
        drawSelected(canvas, midY)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(
            measureWidth(widthMeasureSpec),
            measureHeight(heightMeasureSpec)
        )
    }

    /**
     * Any mode other than EXACTLY gets padding plus one slot per page, spacing between slots, and
     * the difference of the two sizes. For three pages with the example sizes: 16 + 32 + 4 + 8 - 4
     * = 56.
     */
    private fun measureWidth(widthMeasureSpec: Int): Int {
        val mode = MeasureSpec.getMode(widthMeasureSpec)
        val size = MeasureSpec.getSize(widthMeasureSpec)
        return when (mode) {
            MeasureSpec.EXACTLY -> {
                size
            }
            MeasureSpec.AT_MOST,
            MeasureSpec.UNSPECIFIED -> {
                val selectedDotSize = getSelectedDotSize()
                val unselectedDotSize = getUnselectedDotSize()
                val radius: Float = selectedDotSize.coerceAtLeast(unselectedDotSize);
                val selectedDotWidth = radius * 2
                val unselectedDotWidth = radius * 2
                (paddingLeft + paddingRight + selectedDotWidth + unselectedDotWidth * (pageCount - 1) + dotSpacing * (pageCount - 1)
                        + selectedDotSize - unselectedDotSize).toInt()
            }
            else -> 0
        }
    }

    private fun measureHeight(heightMeasureSpec: Int): Int {
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        val size = MeasureSpec.getSize(heightMeasureSpec)
        return when (mode) {
            MeasureSpec.EXACTLY -> {
                size
            }
            MeasureSpec.AT_MOST,
            MeasureSpec.UNSPECIFIED -> {
                // Twice the larger dot size (16 px in the example) plus vertical padding.
                val dotHeight: Float = getSelectedDotSize().coerceAtLeast(getUnselectedDotSize())
                (paddingTop + paddingBottom + dotHeight * 2F).toInt()
            }
            else -> 0
        }
    }

    fun onPageScrolled(position: Int, positionOffset: Float) {
        currentPosition = position
        pageOffset = positionOffset
        invalidate()
    }

    /**
     * One page or none hides the view. requestLayout lets measureWidth size the view for the new
     * count.
     */
    fun setCount(pagerCount: Int) {
        pageCount = pagerCount
        visibility = if (pagerCount > 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
        requestLayout()
    }

    /**
     * The new colour shows on the next draw, because neither colour setter invalidates.
     */
    fun setUnColor(unColor : Int){
        unselectedColor = unColor
    }

    fun setSelectColor(selectColor : Int){
        selectedColor = selectColor
    }
}
