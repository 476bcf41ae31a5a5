/*
 * Draws a left-anchored rounded bar whose length is the current progress fraction times the view
 * width. setProgress takes a percentage, stores it as a fraction and calls postInvalidate, which
 * can be called from a background thread. Both constructors set up the paint the same way.
 */
package com.garnenix.us.maga.ui.widget.draft

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.garnenix.us.maga.ActivityUtils
import com.xunzhijishu.ciyuanmao.R
import androidx.core.content.ContextCompat
import kotlin.math.roundToInt

class HorizontalProgressView : View {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var progress: Float = 0.0F
    /**
     * Passed to drawRoundRect as the bottom edge, so the bar is 4dp tall and starts at the top of
     * the view.
     */
    private val radius = ActivityUtils.dpToPx(4.0F)

    constructor(context: Context) : super(context) {
        paint.apply {
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            // set the color
            color = ContextCompat.getColor(context, R.color.CH_1)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        paint.apply {
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            // set the color
            color = ContextCompat.getColor(context, R.color.CH_1)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Nothing is drawn at zero progress. At 0.37 progress on a 300px view, the right edge is
        // 111px. The corner radii are 3dp, converted with the system display metrics.
        if (progress > 0.0F) canvas.drawRoundRect(
            0F,
            0F,
            (progress * width).roundToInt().toFloat(),
            radius,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                3f,
                Resources.getSystem().displayMetrics
            ),
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                3f,
                Resources.getSystem().displayMetrics
            ),
            paint
        )
    }

    fun setProgress(progress: Int) {
        ///0 ~ 1
        this.progress = progress.toFloat() / 100.0F

        postInvalidate()
    }
}
