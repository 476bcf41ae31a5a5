/*
 * Callback that dismisses the AuthResult, then has the owning fragment reload its content, in that
 * order.
 */
package com.garnenix.us.maga.ui.tabs

import unnamed.AuthResult

class DismissThenReloadContent(private val fragment: TabMeFragment) : (AuthResult) -> Unit {

    override fun invoke(it: AuthResult) {
        dismissAndReloadContent(it)
    }

    private fun dismissAndReloadContent(it: AuthResult) {
        it.dismiss()
        fragment.reloadContent()
    }
}
