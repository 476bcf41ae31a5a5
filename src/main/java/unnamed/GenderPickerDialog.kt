/*
 * Shows a two-item list dialog and passes the picked item to the listener set beforehand.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context

/**
 * Lets the user pick a gender; the listener gets 1 for male, 2 for female.
 */
class GenderPickerDialog(private val context: Context) {

    private var listener: ((Int) -> Unit)? = null

    fun setOnSelectedListener(listener: (Int) -> Unit): GenderPickerDialog {
        this.listener = listener
        return this
    }

    fun show() {
        AlertDialog.Builder(context)
            .setItems(arrayOf("男", "女")) { dialog, which ->
                dialog.dismiss()
                // which is the 0-based index of the tapped item, so the first item gives 1 and the
                // second gives 2. With no listener set, a tap only closes the dialog.
                listener?.invoke(which + 1)
            }
            .show()
    }
}
