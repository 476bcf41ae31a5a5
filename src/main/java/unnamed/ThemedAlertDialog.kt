/*
 * Open AlertDialog subclass that passes a context and an optional theme to the platform dialog.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context

open class ThemedAlertDialog : AlertDialog {
    constructor(context: Context?) : super(context) {}
    constructor(context: Context?, themeResId: Int) : super(context, themeResId) {}
}
