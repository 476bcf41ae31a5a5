/*
 * Mutable list base where subclasses supply size, add, removeAt and set, and AbstractList builds
 * the remaining operations on them.
 */
package unnamed

abstract class MutableItemList<E> : java.util.AbstractList<E>(), MutableList<E> {
    abstract override val size: Int

    abstract override fun add(index: Int, element: E)

    abstract override fun removeAt(index: Int): E
    abstract override fun set(index: Int, element: E): E
}
