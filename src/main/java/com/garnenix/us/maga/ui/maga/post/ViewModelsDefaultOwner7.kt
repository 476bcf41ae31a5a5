package com.garnenix.us.maga.ui.maga.post

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelsDefaultOwner7(private val ownerProducer: Function0<*>) :
    Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        // Unchecked cast; a producer that returns anything other than ViewModelStoreOwner throws
        // ClassCastException.
        return ownerProducer() as ViewModelStoreOwner
    }
}
