/*
 * Base class that hands all resource tracking to one he9, built by whichever constructor runs.
 * That he9 may receive a coroutine scope and initial closeables. Closeables can be added with or
 * without a key and read back by key. clear runs impl.f() before the onCleared hook.
 */
package unnamed

import java.io.Closeable

public abstract class ViewModelCloseables {

    private val impl: he9?

    public constructor() {
        impl = he9()
    }

    public constructor(viewModelScope: CoroutineScope) {
        impl = he9(viewModelScope)
    }

    public constructor(vararg closeables: Closeable) {
        impl = he9(*closeables)
    }

    public constructor(viewModelScope: CoroutineScope, vararg closeables: AutoCloseable) {
        impl = he9(viewModelScope, *closeables)
    }

    public constructor(vararg closeables: AutoCloseable) {
        impl = he9(*closeables)
    }

    public open fun addCloseable(closeable: AutoCloseable) {
        impl?.d(closeable)
    }

    public open fun addCloseable(closeable: Closeable) {
        impl?.d(closeable)
    }

    /**
     * The ?: Unit keeps the return type Unit even when impl is null.
     */
    public fun addCloseable(key: String, closeable: AutoCloseable): Unit = impl?.e(key, closeable) ?: Unit

    public open fun onCleared() {}

    internal fun clear() {
        impl?.f()
        onCleared()
    }

    /**
     * T is not checked against the stored object, so the caller picks the type. A null impl yields
     * null.
     */
    public fun <T : AutoCloseable?> getCloseable(key: String): T? {
        return impl?.h<T>(key)
    }
}
