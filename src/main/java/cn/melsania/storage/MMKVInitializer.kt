/*
 * An AndroidX Startup initializer that sets up MMKV. Native libraries are loaded through a
 * NativeLibraryLoader from ServiceLocator, and System.loadLibrary is used when no such service is
 * found; MMKV logs at info level. It declares no dependencies.
 */
package cn.melsania.storage

import android.content.Context
import androidx.annotation.Keep
import cn.melsania.framework.exception.ServiceNotFoundException
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import java.util.Collections
import androidx.startup.Initializer
import unnamed.NativeLibraryLoader
import unnamed.ServiceLocator

@Keep
class MMKVInitializer : Initializer<String> {

    companion object {
        private const val TAG = "MMKVInitializer"
    }

    override fun create(context: Context): String {
        try {
            // The root directory path that MMKV.initialize returns is the initializer's result.
            return MMKV.initialize(context, { libName ->
                try {
                    ServiceLocator.load(NativeLibraryLoader::class.java).load(libName)
                } catch (_: ServiceNotFoundException) {
                    // load original library
                    System.loadLibrary(libName)
                }
            }, MMKVLogLevel.LevelInfo)
        } finally {
            // In finally, so LogRedirector is registered even when initialize throws; the
            // exception still propagates.
            MMKV.registerHandler(LogRedirector())
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return Collections.emptyList()
    }
}
