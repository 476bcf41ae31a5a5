/*
 * Supplies the CreationExtras used to build a ViewModel: the caller's producer wins whenever it
 * returns non-null, otherwise the owner's default extras, else CreationExtras.Empty.
 */
package com.garnenix.us.maga.ui.maga.post

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

class PostDetailFragmentViewModelExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        val extras = extrasProducer?.invoke()
        return if (extras != null) extras
        else {
            // The Lazy owner is only forced on this fallback path.
            val owner = ownerDelegate.value
            (owner as? HasDefaultViewModelProviderFactory)
                ?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        }
    }
}
