/*
 * Adds a toast to the platform length filter, which does the counting and cutting.
 */
package unnamed

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps a field to max characters: input past that is cut and tip is shown as a toast.
 */
class LengthInputFilter(max: Int, private val tip: String) : InputFilter.LengthFilter(max) {

    override fun filter(
        source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int
    ): CharSequence? {
        // LengthFilter returns the part that fits, or null when everything does.
        val result = super.filter(source, start, end, dest, dstart, dend)
        // A null result keeps the input whole; anything else means it was cut.
        if (result != null) {
            // The toast shows again on each cut keystroke.
            ToastUtils.showShortToast(tip)
        }
        return result
    }
}
