/*
 * Character style that gives its text a drop shadow of the stored offset, blur radius and color.
 */
package unnamed

import android.text.TextPaint
import android.text.style.CharacterStyle

class ShadowSpan(
	private val dx: Float,
	private val dy: Float,
	private val radius: Float,
	private val color: Int
) : CharacterStyle(), CustomSpan {
	override fun updateDrawState(textPaint: TextPaint) {
		textPaint.setShadowLayer(radius, dx, dy, color)
	}
}
