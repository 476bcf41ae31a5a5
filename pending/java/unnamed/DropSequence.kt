package unnamed

/**
 * A sequence that returns the values from the underlying [sequence] skipping
 * the first [count] values.
 *
 * @param sequence The underlying sequence to drop elements from.
 * @param count The number of elements to drop from the beginning of the sequence.
 */
class DropSequence<T>(
    private val sequence: LazySequence<T>,
    private val count: Int
) : LazySequence<T>, DropableSequence<T> {

    init {
        require(count >= 0) { "count must be non-negative, but was $count." }
    }

    override fun drop(n: Int): LazySequence<T> {
        // Chained drops merge into one skip count, so drop(2).drop(3) skips 5 from the source.
        val total = count + n
        // On overflow, wrap this sequence instead of combining the counts
        return if (total < 0) DropSequence(this, n) else DropSequence(sequence, total)
    }

    override fun iterator(): Iterator<T> = object : Iterator<T> {
        val iterator = sequence.iterator()
        var left = count

        // Skipping happens lazily on the first hasNext or next and stops early if the source runs
        // out.
        private fun drop() {
            while (left > 0 && iterator.hasNext()) {
                iterator.next()
                left--
            }
        }

        override fun hasNext(): Boolean {
            drop()
            return iterator.hasNext()
        }

        override fun next(): T {
            drop()
            return iterator.next()
        }
    }
}
