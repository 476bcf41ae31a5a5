/*
 * Loads a native library by name through ReLinker, using the context from AppContext.get(); @Keep
 * preserves the class under code shrinking.
 */
package com.garnenix.us.maga.provider

import androidx.annotation.Keep
import unnamed.AppContext
import unnamed.NativeLibraryLoader
import com.getkeepsafe.relinker.ReLinker

@Keep
class NativeReLinkerLoader : NativeLibraryLoader {
    override fun load(name: String) {
        ReLinker.loadLibrary(AppContext.get(), name)
    }
}
