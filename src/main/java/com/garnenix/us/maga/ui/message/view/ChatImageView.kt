/*
 * Draws a see-through black layer over the image while loading is on; startLoading and stopLoading
 * flip the flag and force a redraw.
 */
package com.garnenix.us.maga.ui.message.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The picture of a chat message, dimmed while it is being sent.
 */
class ChatImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var loading = false

    fun startLoading() {
        loading = true
        invalidate()
    }

    fun stopLoading() {
        loading = false
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (loading) {
            // Drawn after super.onDraw so the layer covers the picture; an alpha of 0x66 (102 of
            // 255) darkens it by about 40 percent.
            canvas.drawColor(Color.argb(0x66, 0, 0, 0))
        }
    }
}
