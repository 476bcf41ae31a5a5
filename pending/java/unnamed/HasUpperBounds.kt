/*
 * Extends MergedContract with a collection of upper bound types.
 */
package unnamed

interface HasUpperBounds : MergedContract {
    val upperBounds: Collection<UpperBoundType>
}
