// Stand-in for the repackaged xCrash's ILibLoader (no artifact serves this repackaged copy): loads a native library for the crash handler.
package cn.melbezo.frodo.insight.crash.xcrash

interface ILibLoader {
    fun loadLibrary(libName: String)
}
