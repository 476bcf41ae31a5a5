/*
 * Binds, exposes and disposes a held instance; closing it, as in use, disposes it.
 */
package unnamed

import java.io.Closeable

interface Disposable<T> : Closeable {
    fun bind(instance: T)

    fun dispose()

    fun get(): T

    /**
     * Closing disposes.
     */
    override fun close() {
        dispose()
    }
}
