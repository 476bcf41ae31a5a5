/*
 * Supplies CreationExtras for a lazily built view model, trying three sources in order.
 */
package com.garnenix.us.maga.ui.tabs

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class ExtrasProducer9(private val extrasProducer: (() -> Any?)?, private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Lambda<CreationExtras>(0), () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // The given producer's result comes first, cast to CreationExtras. A missing producer or a
        // null result falls through to the owner's defaults, which also forces the lazy owner. An
        // owner without defaults yields the empty extras.
        return ((extrasProducer?.let { it.invoke() as CreationExtras? }) ?: run {
            val owner = ownerDelegate.value
            if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                null
            }
        }) ?: CreationExtras.Empty
    }
}
