/*
 * Static helpers to create a mutable SetBuilder, freeze it into a read-only set, or make a
 * singleton set.
 */
package unnamed

import java.util.Collections
import kotlin.collections.builders.SetBuilder

object SetBuilderUtils {

    @JvmStatic
    fun <E> newBuilderWithCapacity(capacity: Int): MutableSet<E> = SetBuilder<E>(capacity)

    @JvmStatic
    fun <E> newBuilder(): MutableSet<E> = SetBuilder<E>()

    @JvmStatic
    fun <E> build2(builder: Set<E>): Set<E> {
        // Only sets made by the builder methods above pass this cast. Any other Set throws
        // ClassCastException.
        return (builder as SetBuilder<E>).build()
    }

    @JvmStatic
    fun <T> singletonSet(element: T): Set<T> = Collections.singleton(element)
}
