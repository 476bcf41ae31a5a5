/*
 * Glide loads the picture into a custom target held by the span, and current is swapped from the
 * transparent placeholder to the result. detach clears that request through Glide, so a later
 * attach starts a new one.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import android.text.style.DynamicDrawableSpan

/**
 * An image inside text whose picture comes from [url], drawn [size] px square. The picture is
 * fetched while the span is attached to a shown text view, which is redrawn once it arrives; until
 * then the span keeps its room empty.
 */
class UrlSpan(private val url: String, private val size: Int) : DynamicDrawableSpan(ALIGN_BASELINE) {

    private var current: Drawable = ColorDrawable(Color.TRANSPARENT).apply { setBounds(0, 0, size, size) }
    private var target: CustomTarget<Drawable>? = null

    override fun getDrawable(): Drawable = current

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val d = current
        canvas.save()
        // Puts the drawable's bottom on the text baseline. With bottom 100, size 40 and descent 8,
        // transY is 52 and the picture covers 52 to 92.
        val transY = bottom - d.bounds.bottom - paint.fontMetricsInt.descent
        canvas.translate(x, transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }

    fun attach(view: View) {
        // At most one request per span; later attaches do nothing until detach.
        if (target != null) return
        val newTarget = object : CustomTarget<Drawable>(size, size) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                resource.setBounds(0, 0, size, size)
                // Lets an animated drawable ask the view to redraw its frames.
                resource.callback = view
                current = resource
                view.invalidate()
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        }
        target = newTarget
        Glide.with(view).load(url).into(newTarget)
    }

    fun detach(view: View) {
        target?.let { Glide.with(view).clear(it) }
        target = null
    }
}
