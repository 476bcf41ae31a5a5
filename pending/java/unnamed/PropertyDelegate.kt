/*
 * Read-only property delegate contract, used with Kotlin's by on a val.
 */
package unnamed

import kotlin.reflect.KProperty

interface PropertyDelegate<T, V> {
    operator fun getValue(thisRef: T, property: KProperty<*>): V
}
