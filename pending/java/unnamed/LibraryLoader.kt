package unnamed

import cn.melbezo.frodo.insight.FrodoInsight

class LibraryLoader : LibLoader {
    /**
     * Native loading is delegated to FrodoInsight rather than calling System.loadLibrary directly.
     */
    override fun loadLibrary(libName: String) {
        FrodoInsight.instance.loadNativeLibrary(libName)
    }

}
