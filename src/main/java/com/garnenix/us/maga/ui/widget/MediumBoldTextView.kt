/*
 * Draws text in a weight between regular and bold by adding a thin stroke to the glyph fill on
 * every draw.
 */
package com.garnenix.us.maga.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class MediumBoldTextView : AppCompatTextView {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context) : super(context)

    val DEFAULT_STROKE_WIDTH = 0.7F

    override fun onDraw(canvas: Canvas) {
        // The stroke settings are written to the text paint before each super.onDraw call, so the
        // look is applied again on every draw.
        paint.strokeWidth = DEFAULT_STROKE_WIDTH
        // 描边
        paint.style = Paint.Style.FILL_AND_STROKE
        super.onDraw(canvas)
    }
}
