/*
 * Gives CreationExtras for a lazy ViewModel, preferring a non-null result from the caller's
 * producer. Failing that, it uses the owner's default extras, and CreationExtras.Empty when the
 * owner offers no defaults.
 */
package com.garnenix.us.maga.ui.maga.post

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelsDefaultExtras4(
    private val extrasProducer: Function0<CreationExtras>?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val extrasPro = extrasProducer?.invoke()
        // A missing producer or a null result falls through to the owner lookup.
        extrasPro?.let {
            return it
        }
        val provider = ownerDelegate.value
        return if (provider is HasDefaultViewModelProviderFactory) {
            provider.defaultViewModelCreationExtras
        } else CreationExtras.Empty
    }
}
