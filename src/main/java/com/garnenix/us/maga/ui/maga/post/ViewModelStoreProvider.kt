/*
 * Gives the activity's ViewModelStore, looked up each time the provider is invoked rather than
 * when it is built.
 */
package com.garnenix.us.maga.ui.maga.post

import androidx.activity.ComponentActivity

import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProvider(private val activity: ComponentActivity):
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
