/*
 * Supplies ViewModel creation extras. It uses the producer's result when a producer exists and
 * returns non-null, and otherwise the activity's default extras.
 */
package com.garnenix.us.maga.ui.maga.post

import androidx.activity.ComponentActivity

import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity):
    Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
