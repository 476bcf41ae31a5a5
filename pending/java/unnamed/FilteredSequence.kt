/*
 * Yields the wrapped sequence with its leading run of matching items dropped. The predicate is
 * evaluated only until the first item that fails it, and everything after that item passes through
 * unchecked. The skipping runs lazily on the first hasNext or next call. Example: for 1, 2, 5, 1
 * with the predicate "< 3", the iterator yields 5 and then 1.
 */
package unnamed

public class FilteredSequence<T>(
    private val sequence: LazySequence<T>,
    private val predicate: Function1<T, Boolean>
) : LazySequence<T> {

    public override operator fun iterator(): Iterator<T> {
        return object : Iterator<T> {
            /**
             * The state flag, not the nullness of nextItem, marks a pending item, so a null item
             * that ends the skipping is still returned.
             */
            var state: Int = -1 // -1: not yet skipped, 0: skipping done, 1: nextItem pending

            var nextItem: T? = null

            val iterator: Iterator<T> = sequence.iterator()

            // Skips leading items while the predicate holds and keeps the first one that fails it
            private fun computeNext() {
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    if (!predicate.invoke(item)) {
                        nextItem = item
                        state = 1
                        return
                    }
                }
                state = 0
            }

            public override operator fun hasNext(): Boolean {
                if (state == -1) {
                    computeNext()
                }
                // Once the skipping is done, this just reflects whether the underlying iterator
                // has more items.
                return state == 1 || iterator.hasNext()
            }

            public override operator fun next(): T {
                if (state == -1) {
                    computeNext()
                }
                if (state == 1) {
                    // The unchecked cast is valid because state 1 is set only after nextItem has
                    // been assigned.
                    val result: T = nextItem as T
                    nextItem = null
                    state = 0
                    return result
                }
                // After the held item is returned, the remaining items come straight from the
                // underlying iterator.
                return iterator.next()
            }
        }
    }
}
