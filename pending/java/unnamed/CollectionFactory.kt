/*
 * Creates mutable lists and maps, choosing concurrent implementations when the platform flag asks
 * for them, else ArrayList and insertion-ordered LinkedHashMap.
 */
package unnamed

import io.ktor.util.collections.ConcurrentMap

object CollectionFactory {
    fun <V> createList(): MutableList<V> {
        return if (PlatformFlags.instance.useConcurrentCollections()) {
            SharedList()
        } else {
            ArrayList()
        }
    }

    fun <K, V> createMap(): MutableMap<K, V> {
        return if (PlatformFlags.instance.useConcurrentCollections()) {
            ConcurrentMap()
        } else {
            LinkedHashMap()
        }
    }
}
