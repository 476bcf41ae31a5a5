/*
 * Lets an item store a nullable HeapNode reference and an integer index.
 */
package unnamed

interface IndexedItem {
    var queue: HeapNode<*>?
    var index: Int
}
