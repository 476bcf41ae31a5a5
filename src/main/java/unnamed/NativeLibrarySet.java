/*
 * Hands the library names to ExoPlayer's LibraryLoader, which calls loadLibrary for each of them.
 */
package unnamed;

import com.google.android.exoplayer2.util.LibraryLoader;

/**
 * Native libraries loaded together, in the order given, on first use; available only when every
 * one of them loaded.
 */
public final class NativeLibrarySet extends LibraryLoader {

    public NativeLibrarySet(String... libraries) {
        super(libraries);
    }

    @Override
    protected void loadLibrary(String name) {
        // System.loadLibrary maps a short name such as "foo" to libfoo.so.
        System.loadLibrary(name);
    }
}
