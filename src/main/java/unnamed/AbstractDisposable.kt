package unnamed

/**
 * No-op defaults let subclasses override only the hooks they need.
 */
abstract class AbstractDisposable<T : Any> : Disposable<T> {
    override fun bind(instance: T) {
        // nothing to do by default
    }
    open override fun dispose() {
        // nothing to do by default
    }
}
