/*
 * Copies the text into a SpannableStringBuilder, keeping its existing spans, and marks each match
 * of the platform WEB_URL pattern with a ClickableSpan whose click hands the address to
 * MagaKtx.launchWeb. Null or empty input gives an empty string. The spans react to taps only in a
 * TextView that uses LinkMovementMethod.
 */
package unnamed

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.util.Patterns
import android.view.View
import com.garnenix.us.maga.MagaKtx

/**
 * Readies user text for display: the web addresses in it become links that open in the app's
 * browser. [scene] and [statusId] tell where the text is shown and whose it is.
 */
object TextFormatter {

    fun format(text: CharSequence?, scene: String?, statusId: Long?): CharSequence {
        if (text.isNullOrEmpty()) return ""
        val builder = SpannableStringBuilder(text)
        val matcher = Patterns.WEB_URL.matcher(builder)
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            // Text that already carries a link keeps it.
            if (builder.getSpans(start, end, ClickableSpan::class.java).isNotEmpty()) continue
            val url = matcher.group()
            // SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either end of the match does not join
            // the link.
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    MagaKtx.launchWeb(widget.context, if (url.contains("://")) url else "https://$url")
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }
}
