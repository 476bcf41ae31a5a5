/*
 * Callback that shows a message with an optional retry listener, then signals completion.
 */
package unnamed

interface MessageDialogCallback {
    fun showMessage(
        message: String,
        retryListener: MessageDialog.Listener?
    )

    fun onFinished()
}
