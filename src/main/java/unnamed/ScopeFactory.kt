/*
 * Builds scopes by adding a fresh SupervisorJob to a given context, and adds launchTask as a thin
 * wrapper over launch with an optional extra context.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Coroutine scopes for work that outlives a single call. A failing child does not cancel the
 * scope's other work.
 */
object ScopeFactory {

    /**
     * Each scope gets its own SupervisorJob, so cancelling one never cancels another. A Job inside
     * context would replace it, since the right-hand element of + wins.
     */
    @JvmStatic
    fun create(context: CoroutineContext): CoroutineScope = CoroutineScope(SupervisorJob() + context)

    /**
     * A scope on the main thread.
     */
    @JvmStatic
    fun main(): CoroutineScope = create(Dispatchers.Main)
}

/**
 * Starts [block] in this scope, on [context] when one is given.
 */
fun CoroutineScope.launchTask(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit
): Job = launch(context, block = block)
