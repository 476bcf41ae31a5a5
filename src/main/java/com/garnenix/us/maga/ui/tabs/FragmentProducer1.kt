/*
 * Supplier that returns the fragment it was constructed with, every time it is invoked.
 */
package com.garnenix.us.maga.ui.tabs

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

class FragmentProducer1(private val thisViewModels: Fragment) : Lambda<Fragment>(0), () -> Fragment {

    override fun invoke(): Fragment {
        return thisViewModels
    }
}
