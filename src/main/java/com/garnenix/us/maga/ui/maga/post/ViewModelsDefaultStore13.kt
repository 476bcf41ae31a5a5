/*
 * Resolves the ViewModelStore through the lazy owner, so the owner is created only when the store
 * is first needed.
 */
package com.garnenix.us.maga.ui.maga.post

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.ViewModelStore

internal class ViewModelsDefaultStore13(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
