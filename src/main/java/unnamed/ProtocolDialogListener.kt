/*
 * Each callback receives the dialog itself, so it can dismiss or inspect it;
 * ProtocolDialog.setButtons wires up all three.
 */
package unnamed

import android.content.DialogInterface

/**
 * The choice made in a [ProtocolDialog]: its positive or negative button, or dismissal by back
 * or an outside tap.
 */
interface ProtocolDialogListener {
    fun onPositive(dialog: DialogInterface)

    fun onNegative(dialog: DialogInterface)

    fun onCancel(dialog: DialogInterface)
}
