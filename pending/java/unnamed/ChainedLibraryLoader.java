/*
 * Offers an UnsatisfiedLinkError to several loaders in order, stopping at the first success.
 */
package unnamed;

/**
 * 封装多个LibraryLoader，一个接一个地回调，直至有一个加载成功返回true，如果全部加载失败，返回false。
 *
 **/
public class ChainedLibraryLoader implements LibraryLoader {
    public final LibraryLoader[] loaders;
    public int nextIndex;

    public ChainedLibraryLoader(LibraryLoader... loaders) {
        this.loaders = loaders;
        nextIndex = 0;
    }

    @Override
    public boolean loadLibrary(UnsatisfiedLinkError error, PolicyAwareTask[] _id) {
        while (nextIndex < loaders.length) {
            // The index advances before the result is checked, so a loader that succeeded is
            // skipped on the next call; unless nextIndex is reset, each loader runs at most once.
            if (loaders[nextIndex++].loadLibrary(error, _id)) return true;
        }
        return false;
    }
}
