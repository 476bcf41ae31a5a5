/*
 * Presents the values of a ConcurrentMap as a mutable collection. Size, lookups and clear go
 * straight to the map, and iteration walks a map iterator whose elements expose a value, yielding
 * each one. Removals delete entries through that same iterator. Adding is rejected and retainAll
 * throws.
 */
package unnamed

import io.ktor.util.collections.ConcurrentMap

class ConcurrentMapValues<Key, Value>(
    private val delegate: ConcurrentMap<Key, Value>
) : MutableCollection<Value> {

    init {
        makeShared()
    }

    override val size: Int
        get() = delegate.size

    override fun contains(element: Value): Boolean {
        // A null probe never matches, so the map is not queried.
        if (null == element) return false

        return delegate.containsValue(element)
    }

    override fun containsAll(elements: Collection<Value>): Boolean {
        // An empty argument is vacuously contained.
        if (elements.isEmpty()) return true
        return elements.all { contains(it) }
    }

    override fun isEmpty(): Boolean = delegate.size == 0

    override fun add(element: Value): Boolean =
        throw UnsupportedOperationException()

    override fun addAll(elements: Collection<Value>): Boolean =
        throw UnsupportedOperationException()

    override fun clear() {
        delegate.clear()
    }

    override fun iterator(): MutableIterator<Value> = object : MutableIterator<Value> {
        private val delegateIterator = delegate.t()

        init {
            makeShared()
        }

        override fun hasNext(): Boolean = delegateIterator.hasNext()

        override fun next(): Value = delegateIterator.next().value

        override fun remove() {
            delegateIterator.remove()
        }
    }

    /**
     * Removes every entry holding an equal value, not just the first, and reports whether any
     * entry was removed.
     */
    override fun remove(element: Value): Boolean {
        if (null == element) return false
        val iterator = iterator()
        var updated = false

        while (iterator.hasNext()) {
            if (iterator.next() != element) continue
            iterator.remove()
            updated = true
        }
        return updated
    }

    override fun removeAll(elements: Collection<Value>): Boolean {
        // Each map entry costs one elements.contains call, so the speed depends on the argument
        // collection's lookup.
        val iterator = iterator()
        var updated = false

        while (iterator.hasNext()) {
            if (!elements.contains(iterator.next())) continue
            iterator.remove()
            updated = true
        }

        return updated
    }

    override fun retainAll(elements: Collection<Value>): Boolean {
        throw IllegalStateException("Common concurrent map doesn't support this operation yet.")
    }
}
