/*
 * Builds read-only property delegates that always return one fixed value.
 */
package unnamed

import kotlin.properties.ReadOnlyProperty

object ConstantDelegate {
    @JvmStatic
    fun <T : Any> constant(value: T) = ReadOnlyProperty<Any, T> {_,_ -> value}
}
