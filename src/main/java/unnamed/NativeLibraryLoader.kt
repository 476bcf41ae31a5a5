/*
 * Contract for loading one native library, given its short name.
 */
package unnamed

/**
 * Loads a native library by its short name ("mmkv" for libmmkv.so), for builds that ship their
 * libraries another way than the system loader expects.
 */
interface NativeLibraryLoader {
    fun load(libName: String)
}
