/*
 * Attaches a coroutine context to a pb2 flow, after first rejecting any context that contains a
 * Job.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

fun CoroutineContext.checkNoJob() {
    require(get(Job) == null) { "Flow context cannot contain job in it. Had $this" }
}

public fun <T> pb2<T>.flowWithContext(context: CoroutineContext): pb2<T> {
    context.checkNoJob()
    // An empty context returns the same flow, a gm2 flow builds its own copy through a, and any
    // other flow is wrapped in jc0.
    return when {
        context == EmptyCoroutineContext -> this
        this is gm2<T> -> this.a(context)
        else -> jc0(this, context)
    }
}
