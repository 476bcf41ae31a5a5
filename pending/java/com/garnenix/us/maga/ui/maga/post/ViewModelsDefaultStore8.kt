package com.garnenix.us.maga.ui.maga.post

import unnamed.PopupProvider
import unnamed.ViewModelStore

internal class ViewModelsDefaultStore8(private val ownerDelegate: Lazy<PopupProvider>) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        // The owner is resolved on first access to the lazy value, not when this object is built.
        return ownerDelegate.value.store
    }
}
