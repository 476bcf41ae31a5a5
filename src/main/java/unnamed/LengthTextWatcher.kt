/*
 * Subclasses implement only onLengthChanged; the other callbacks do nothing.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher

/**
 * Tells [onLengthChanged] the field's length after each change.
 */
abstract class LengthTextWatcher : TextWatcher {

    abstract fun onLengthChanged(length: Int)

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Runs after the change is applied, so the length includes it; a null Editable counts as
        // 0.
        onLengthChanged(s?.length ?: 0)
    }
}
