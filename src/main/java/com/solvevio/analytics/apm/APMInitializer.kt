/*
 * An App Startup initializer with no dependencies whose create step does nothing except return
 * true.
 */
package com.solvevio.analytics.apm

import android.content.Context
import androidx.startup.Initializer
import java.util.Collections

internal class APMInitializer : Initializer<Boolean> {

    override fun create(context: Context): Boolean {
        return true
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> = Collections.emptyList()
}
