package com.garnenix.us.maga.ui.maga.post

import unnamed.PopupProvider

internal class ViewModelsDefaultOwner7(private val ownerProducer: Function0<*>) :
    Function0<PopupProvider> {
    override fun invoke(): PopupProvider {
        // Unchecked cast; a producer that returns anything other than PopupProvider throws
        // ClassCastException.
        return ownerProducer() as PopupProvider
    }
}
