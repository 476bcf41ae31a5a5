/*
 * Shows a possibly null message as a short toast through ToastUtils.
 */
package unnamed

/**
 * Short toasts (through ToastUtils).
 */
object ToastHelper {
    @JvmStatic
    fun show(message: String?) = ToastUtils.showShortToast(message)
}
