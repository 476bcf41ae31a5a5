/*
 * Returns the fragment captured at construction on every call.
 */
package com.garnenix.us.maga.ui.maga.post

import androidx.fragment.app.Fragment

internal class ViewModelsDefaultFragment6(private val fragment: Fragment) :
    Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
