/*
 * Infix helper building a Pair, so a pairOf b gives Pair(a, b).
 */
package unnamed

infix fun <A, B> A.pairOf(that: B): Pair<A, B> = Pair(this, that)
