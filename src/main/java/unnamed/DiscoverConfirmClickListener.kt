/*
 * Wraps a no-argument lambda as a View.OnClickListener; it serves as the confirm button of the
 * discover block dialog.
 */
package unnamed

import android.view.View

class DiscoverConfirmClickListener(private val onConfirm: () -> Unit) : View.OnClickListener {
    override fun onClick(view: View) {
        onConfirm()
    }
}
