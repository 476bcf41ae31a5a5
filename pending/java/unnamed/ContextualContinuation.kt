/*
 * A continuation wrapper that reports its own context while forwarding every resume to the
 * delegate; for stack walking, it exposes the delegate as caller frame when possible and gives no
 * trace element itself.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

internal class ContextualContinuation<T>(
        @JvmField val delegate: Continuation<T>,
        override val context: CoroutineContext
) : Continuation<T>, CoroutineStackFrame {
    override val callerFrame: CoroutineStackFrame?
        get() = delegate as? CoroutineStackFrame

    override fun resumeWith(result: Result<T>) = delegate.resumeWith(result)

    override fun getStackTraceElement(): StackTraceElement? = null
}
