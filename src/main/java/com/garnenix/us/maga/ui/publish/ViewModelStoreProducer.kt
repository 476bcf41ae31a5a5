/*
 * Supplies the activity's ViewModelStore, so ViewModels created through it are scoped to that
 * activity.
 */
package com.garnenix.us.maga.ui.publish

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer(
    private val thisViewModels: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = thisViewModels.viewModelStore
}
