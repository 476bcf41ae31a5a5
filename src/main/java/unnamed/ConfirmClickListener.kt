/*
 * Adapts a no-argument lambda to View.OnClickListener, running it on each click and ignoring the
 * clicked view.
 */
package unnamed

import android.view.View

class ConfirmClickListener(private val onConfirm: () -> Unit) : View.OnClickListener {
    override fun onClick(view: View) {
        onConfirm()
    }
}
