/*
 * Supplies an optional coroutine scope, and implementations may return null.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

interface ScopeProvider {
    fun scope(): CoroutineScope?
}
