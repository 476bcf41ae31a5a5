/*
 * Chooses the ViewModel factory: the lazy owner's default factory when it has one, otherwise the
 * fragment's default factory.
 */
package com.garnenix.us.maga.ui.maga.post

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelsDefaultFactory15(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        val provider = ownerDelegate.value
        return if (provider is HasDefaultViewModelProviderFactory) {
            // If the owner returns a null default factory, the fragment's factory is used instead.
            provider.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
        } else {
            fragment.defaultViewModelProviderFactory
        }
    }
}
