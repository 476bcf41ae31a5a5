/*
 * Two Robolectric shadows replace native startup calls. SoLoader.init only switches the loader
 * into test mode, and MMKV.initialize only creates a folder and returns its path, so neither
 * touches a native library file.
 */
package com.garnenix.us.maga.start

import android.content.Context
import com.facebook.soloader.ExternalSoMapping
import com.facebook.soloader.SoLoader
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import java.io.File
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/*
 * The host's part (robolectric.properties): the JVM has no Android native libraries. Robolectric
 * turns the native methods of the listed packages into no-ops; these shadows keep the two native
 * loaders that the app starts from looking for libraries.
 */

/** SoLoader, which App.onCreate starts, runs in its own test mode, where nothing is loaded. */
@Implements(SoLoader::class)
class ShadowSoLoader {
    companion object {
        @JvmStatic
        @Implementation
        fun init(context: Context, mapping: ExternalSoMapping) {
            SoLoader.setInTestMode()
        }
    }
}

/** MMKV (MMKVInitializer) gets its folder without loading its library. */
@Implements(MMKV::class)
class ShadowMMKV {
    companion object {
        @JvmStatic
        @Implementation
        fun initialize(context: Context, loader: MMKV.LibLoader, level: MMKVLogLevel): String =
            File(context.filesDir, "mmkv").apply { mkdirs() }.path
    }
}
