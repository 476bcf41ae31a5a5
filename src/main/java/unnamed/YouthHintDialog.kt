/*
 * Builder owns at most one YouthHintDialog. create builds it once, with the cancelable flag and a
 * transparent window background. show puts a new content view in each time and shows the dialog,
 * and dismiss closes it if it was built.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.Window

/**
 * A floating dialog around a content view of its own, such as the youth-mode hint or the feedback
 * options.
 */
class YouthHintDialog(context: Context) : Dialog(context) {

    init {
        // This must run before any content is set, because requestWindowFeature throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    class Builder(private val context: Context) {
        private var cancelable = true
        private var dialog: YouthHintDialog? = null

        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        /**
         * Builds the dialog once; later calls return the same one.
         */
        fun create(): YouthHintDialog {
            // Later setCancelable calls do not reach a dialog that is already built.
            dialog?.let { return it }
            val built = YouthHintDialog(context)
            built.setCancelable(cancelable)
            built.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog = built
            return built
        }

        /**
         * Shows the dialog with [view] as its content.
         */
        fun show(view: View) {
            val built = create()
            (view.parent as? ViewGroup)?.removeView(view)
            built.setContentView(view)
            built.show()
        }

        fun dismiss() {
            dialog?.dismiss()
        }
    }
}
