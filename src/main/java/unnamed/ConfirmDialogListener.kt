/*
 * Each callback receives the dialog it came from, so one listener can serve several dialogs.
 */
package unnamed

import android.content.DialogInterface

/**
 * The answers of a ConfirmDialog.
 */
interface ConfirmDialogListener {
    fun onPositiveClick(dialog: DialogInterface)

    fun onNegativeClick(dialog: DialogInterface)

    fun onCancel(dialog: DialogInterface)
}
