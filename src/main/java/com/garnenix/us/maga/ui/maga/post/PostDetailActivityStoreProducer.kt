/*
 * Returns the activity's ViewModelStore, which holds the view models created through this
 * producer.
 */
package com.garnenix.us.maga.ui.maga.post

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class PostDetailActivityStoreProducer(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {
    override fun invoke() = activity.viewModelStore
}
