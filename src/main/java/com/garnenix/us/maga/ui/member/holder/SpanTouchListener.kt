/*
 * Passes a finger lift on a TextView to the ClickableSpan under it by mapping the touch point to a
 * character offset in the text layout.
 */
package com.garnenix.us.maga.ui.member.holder

import android.text.SpannedString
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.garnenix.us.maga.ui.member.view.LinkTextView

class SpanTouchListener : LinkTextView.OnLinkTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?) {
        if (event == null) return
        val action = event.action
        if (v is TextView) {
            val textView = v as TextView
            val text = textView.text
            // Only SpannedString text is handled; other text types, and every action except
            // ACTION_UP, are ignored.
            if (text is SpannedString) {
                if (action == MotionEvent.ACTION_UP) {
                    var x = event.x.toInt()
                    var y = event.y.toInt()

                    // Touch coordinates are relative to the view, so padding is subtracted and
                    // scroll added to reach layout coordinates: x 50 with 10 left padding and no
                    // scroll gives 40.
                    x -= textView.totalPaddingLeft
                    y -= textView.totalPaddingTop

                    x += textView.scrollX
                    y += textView.scrollY

                    val layout = textView.layout
                    val line = layout.getLineForVertical(y)
                    val off = layout.getOffsetForHorizontal(line, x.toFloat())

                    val clickableSpans: Array<ClickableSpan> = text.getSpans(
                        off, off,
                        ClickableSpan::class.java
                    )

                    // Only the first span found at that offset fires.
                    if (clickableSpans.size != 0) {
                        clickableSpans[0].onClick(textView);
                    }
                }
            }
        }
    }
}
