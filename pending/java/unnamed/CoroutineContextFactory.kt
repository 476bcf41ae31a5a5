/*
 * Builds a coroutine context from ContextBuilder for an optional parent Job and adds an exception
 * handler that drops every exception.
 */
@file:JvmName("CoroutineContextFactory")

package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

fun createExceptionHandlerContext(parent: Job? = null): CoroutineContext {
    // plus replaces any element with the same key, so this handler replaces one already in the
    // built context.
    return ContextBuilder.build(parent).plus(ExceptionHandlerElement())
}

// Handler that ignores every exception it receives.
private class ExceptionHandlerElement :
    AbstractCoroutineContextElement(ExceptionHandler), ExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
    }
}
