/*
 * Callback that dismisses the AuthResult first and then asks the owning fragment to refresh.
 */
package com.garnenix.us.maga.ui.tabs

import unnamed.AuthResult

class DismissThenRefresh(private val fragment: TabMeFragment) : (AuthResult) -> Unit {

    override fun invoke(it: AuthResult) {
        dismissAndRefresh(it)
    }

    private fun dismissAndRefresh(it: AuthResult) {
        it.dismiss()
        fragment.refresh()
    }
}
