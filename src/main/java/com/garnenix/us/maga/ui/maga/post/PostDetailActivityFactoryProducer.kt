/*
 * Returns the activity's default view model factory, read anew on each call instead of at
 * construction.
 */
package com.garnenix.us.maga.ui.maga.post

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class PostDetailActivityFactoryProducer(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
