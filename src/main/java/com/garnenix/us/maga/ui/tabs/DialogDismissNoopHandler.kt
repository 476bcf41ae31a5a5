/*
 * Callback that dismisses the AuthResult passed to it; it does no other work.
 */
package com.garnenix.us.maga.ui.tabs

import unnamed.AuthResult

class DialogDismissNoopHandler : (AuthResult) -> Unit {

    override fun invoke(it: AuthResult) {
        onDismiss(it)
    }

    private fun onDismiss(it: AuthResult) {
        it.dismiss()
    }
}
