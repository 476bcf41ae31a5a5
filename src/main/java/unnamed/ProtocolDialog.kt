/*
 * Builds an alert dialog whose body is one padded TextView, created with the dialog and set as its
 * view in init. setButtons later supplies the text, both button labels and the one listener that
 * receives every outcome.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import android.util.TypedValue
import android.widget.TextView

/**
 * A confirmation dialog: a text (the agreement, a question) and two buttons, each reported to a
 * [ProtocolDialogListener].
 */
class ProtocolDialog(context: Context) : ThemedAlertDialog(context) {

    private val contentView = TextView(context).apply {
        // Converts 24dp to pixels for this display, for example 72 pixels at density 3.
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt()
        setPadding(padding, padding, padding, 0)
    }

    init {
        setView(contentView)
    }

    /**
     * text goes in the content view; an empty one leaves the content to be set through
     * [getContentView].
     */
    fun setButtons(text: String, negativeText: String, positiveText: String, listener: ProtocolDialogListener) {
        if (text.isNotEmpty()) {
            contentView.text = text
        }
        setButton(DialogInterface.BUTTON_NEGATIVE, negativeText) { dialog, _ -> listener.onNegative(dialog) }
        setButton(DialogInterface.BUTTON_POSITIVE, positiveText) { dialog, _ -> listener.onPositive(dialog) }
        // Back presses and outside taps go to onCancel, not to either button's callback.
        setOnCancelListener { listener.onCancel(it) }
    }

    fun getContentView(): TextView = contentView
}
