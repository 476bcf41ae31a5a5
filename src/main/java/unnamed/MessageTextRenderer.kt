/*
 * Sets the TextFormatter result as the view's text and gives it LinkMovementMethod, without which
 * the view would not react to taps on link spans.
 */
package unnamed

import android.text.method.LinkMovementMethod
import android.widget.TextView

/**
 * Shows the text of a message with its web addresses as tappable links.
 */
object MessageTextRenderer {

    fun render(textView: TextView, text: CharSequence?, scene: String?, statusId: Long?) {
        textView.text = TextFormatter.format(text, scene, statusId)
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
