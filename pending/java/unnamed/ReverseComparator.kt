/*
 * Orders Comparable values descending by swapping the arguments; reversed hands back
 * NaturalOrderComparator.
 */
package unnamed

object ReverseComparator : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int {
        return b.compareTo(a)
    }
    override fun reversed(): Comparator<Comparable<Any?>> {
        return NaturalOrderComparator
    }
}
