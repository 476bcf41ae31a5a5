package com.garnenix.us.maga.provider

import androidx.annotation.Keep
import unnamed.AppContext
import unnamed.LibraryLoader
import com.getkeepsafe.relinker.ReLinker

/**
 * Kept under shrinking so the loader can be resolved by name; loads native libraries through
 * ReLinker with the application context.
 */
@Keep
class NativeReLinkerLoader : LibraryLoader {
    override fun load(name: String) {
        ReLinker.loadLibrary(AppContext.get(), name)
    }
}
