/*
 * Builds the permission prompt on CommonDialog.DialogBuilder and wires its two buttons to the
 * caller's actions.
 */
package unnamed

import android.content.Context

/**
 * Asks the user to turn a permission on: confirm goes to the system settings, cancel closes.
 */
class PermissionDialog(context: Context, onConfirm: () -> Unit, onCancel: () -> Unit) :
    CommonDialog.DialogBuilder(context) {

    init {
        // The negative button runs onCancel and the positive one runs onConfirm; each wrapper
        // ignores whatever the builder passes to it.
        setNegativeButton("取消") { onCancel() }
        setPositiveButton("去开启") { onConfirm() }
    }
}
