/*
 * Supplies a ViewModelStoreOwner by calling the given producer and casting the result; a null or
 * non-owner result fails the cast.
 */
package com.garnenix.us.maga.ui.tabs

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class OwnerProducer7(private val ownerProducer: () -> Any?) : Lambda<ViewModelStoreOwner>(0), () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        return (ownerProducer.invoke()) as ViewModelStoreOwner
    }
}
