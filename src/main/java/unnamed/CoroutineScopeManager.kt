/*
 * The scope sets no dispatcher, so launches without one run on Dispatchers.Default; nothing here
 * ever cancels it.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * A process-wide scope for background work that outlives any screen; one failed child does not
 * cancel the others.
 */
object CoroutineScopeManager {
    private val scope = CoroutineScope(SupervisorJob())

    fun getScope(): CoroutineScope = scope
}
