/*
 * setup turns the dialog's three outcomes into calls on one ConfirmDialogListener, passing the
 * dialog along with each.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

/**
 * A message with a cancel and a confirm button; each answer goes to the listener.
 */
class ConfirmDialog(context: Context) : AlertDialog(context) {

    /**
     * Call before show().
     */
    fun setup(message: String?, negativeText: String?, positiveText: String?, listener: ConfirmDialogListener) {
        setMessage(message)
        setButton(DialogInterface.BUTTON_NEGATIVE, negativeText) { dialog, _ -> listener.onNegativeClick(dialog) }
        setButton(DialogInterface.BUTTON_POSITIVE, positiveText) { dialog, _ -> listener.onPositiveClick(dialog) }
        // onCancel comes from cancelling, such as with the back key. A button click dismisses
        // without cancelling, so it never also reaches onCancel.
        setOnCancelListener { listener.onCancel(it) }
    }
}
