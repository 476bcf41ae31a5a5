/*
 * Loads native libraries requested by the crash library through the shared insight instance.
 */
package unnamed

import cn.melbezo.frodo.insight.FrodoInsight
import cn.melbezo.frodo.insight.crash.xcrash.ILibLoader

class LibraryLoader : ILibLoader {
    override fun loadLibrary(libName: String) {
        FrodoInsight.instance.loadNativeLibrary(libName)
    }

}
