/*
 * Returns the view model store of the owner held in the lazy delegate, resolving that owner on
 * first access.
 */
package com.garnenix.us.maga.ui.tabs

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class StoreProducer8(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Lambda<ViewModelStore>(0), () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return (ownerDelegate.value).viewModelStore
    }
}
