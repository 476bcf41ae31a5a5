package unnamed

import android.content.DialogInterface

/**
 * The choices of a consent dialog: agree, refuse, or dismiss it without choosing.
 */
interface MagaDialogListener {
    fun onAgree(dialog: DialogInterface)

    fun onRefuse(dialog: DialogInterface)

    fun onCancel(dialog: DialogInterface)
}
