/*
 * Counts UTF-16 chars, keeping only as much of the new input as fits.
 */
package unnamed

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps a text field within max characters; input beyond that is cut and tip is shown.
 */
class LengthLimitInputFilter(private val max: Int, private val tip: String) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // Room left is max minus the text that stays; e.g. max 10 and dest 8 chars with no
        // selection gives keep 2, so inserting abcd keeps ab.
        val keep = max - (dest.length - (dend - dstart))
        if (keep >= end - start) {
            return null
        }
        ToastUtils.showShortToast(tip)
        // Returning empty drops the whole insertion.
        if (keep <= 0) {
            return ""
        }
        var cut = start + keep
        // A surrogate pair is never split.
        if (Character.isHighSurrogate(source[cut - 1])) {
            cut--
            if (cut == start) {
                return ""
            }
        }
        return source.subSequence(start, cut)
    }
}
