/*
 * Gives every dialog built on it a window without a title bar; the feature is requested in init,
 * before any subclass sets content.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.Window

/**
 * Dialog without a title bar; subclasses set their own content view.
 */
open class BaseDialog(context: Context) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }
}
