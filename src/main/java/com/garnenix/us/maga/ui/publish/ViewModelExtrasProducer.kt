/*
 * Supplies ViewModel creation extras from the given producer when one is present, otherwise from
 * the activity's default creation extras.
 */
package com.garnenix.us.maga.ui.publish

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val thisViewModels: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke()
        ?: thisViewModels.defaultViewModelCreationExtras
}
