/*
 * Extension that marks a range of the builder as a colored, tappable link.
 */
package unnamed

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * Makes start until end a link drawn in color without underline; a tap on it runs onClick. The
 * text view needs link movement for the tap to arrive.
 */
fun SpannableStringBuilder.setClickableSpan(start: Int, end: Int, onClick: (View) -> Unit, color: Int) {
    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge later out of the link.
    setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) {
            onClick(widget)
        }

        override fun updateDrawState(ds: TextPaint) {
            // Overrides the text view's link color with the given one; without it the theme's link
            // color would show.
            ds.color = color
            ds.isUnderlineText = false
        }
    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}
