/*
 * Callback that dismisses the AuthResult, then has the owning fragment reload its data, in that
 * order.
 */
package com.garnenix.us.maga.ui.tabs

import unnamed.AuthResult

class DismissThenReloadData(private val fragment: TabMeFragment) : (AuthResult) -> Unit {

    override fun invoke(it: AuthResult) {
        dismissAndReloadData(it)
    }

    private fun dismissAndReloadData(it: AuthResult) {
        it.dismiss()
        fragment.reloadData()
    }
}
