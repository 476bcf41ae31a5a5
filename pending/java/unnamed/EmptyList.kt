/*
 * Empty sequence singleton: dropping any count returns itself, and iteration yields nothing.
 */
package unnamed

object EmptyList : ItemSequence, DroppableSequence {
    override fun drop(n: Int): EmptyList = this
    override fun iterator(): Iterator<Nothing> = NoElementIterator.instance
}
