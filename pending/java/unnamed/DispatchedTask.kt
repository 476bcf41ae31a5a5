/*
 * Resumes a wrapped continuation as a runnable task: run takes the stored state, picks
 * cancellation, failure or success, and resumes the inner continuation inside its context.
 * taskContext.afterTask runs in finally after every attempt, and anything thrown by the resumption
 * or by afterTask goes to handleFatalException, which reports it against the delegate's context.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutinesInternalError

internal abstract class DispatchedTask<in T>(
    @JvmField var resumeMode: Int
) : TaskBase() {

    fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        if (exception === null && finallyException === null) return
        // With both set, the finally exception is kept as suppressed on the primary one, which
        // becomes the cause; the early return above is what makes cause!! non-null.
        if (exception !== null && finallyException !== null) {
            exception.addSuppressed(finallyException)
        }
        val cause = exception ?: finallyException
        val reason = CoroutinesInternalError("Fatal exception in coroutines machinery for $this. " +
                "Please read KDoc to 'handleFatalException' method and report this incident to maintainers", cause!!)
        CoroutineExceptionUtils.handleCoroutineException(delegate.context, reason)
    }

    // Invoked with the taken state when the job was cancelled before the continuation could be resumed
    internal open fun onCancellation(takenState: Any?, cause: Throwable?) {}

    internal abstract val delegate: Continuation<T>

    internal abstract fun takeState(): Any?

    internal open fun <T> getSuccessfulResult(state: Any?): T =
        state as T

    /**
     * Only a CompletedExceptionally state counts as a failure; any other state, null included,
     * yields null and is resumed as success.
     */
    internal open fun getExceptionalResult(state: Any?): Throwable? =
        (state as? CompletedExceptionally)?.cause

    public final override fun run() {
        val taskContext = this.taskContext
        var fatalException: Throwable? = null
        try {
            val delegate = delegate as DispatchedContinuation<T>
            val continuation = delegate.continuation
            withContinuationContext(continuation, delegate.countOrElement) {
                val context = continuation.context
                val state = takeState() // NOTE: Must take state in any case, even if cancelled
                val exception = getExceptionalResult(state)
                // The job is checked only for a successful state in a cancellable mode, so an
                // exceptional state keeps its own exception even after cancellation.
                val job = if (exception == null && resumeMode.isCancellableMode) context[Job] else null
                // An inactive job turns success into failure: onCancellation gets the taken state,
                // then the continuation fails with the job's cancellation exception.
                if (job != null && !job.isActive) {
                    val cause = job.getCancellationException()
                    onCancellation(state, cause)
                    continuation.resumeWith(Result.failure(cause))
                } else {
                    if (exception != null) {
                        continuation.resumeWith(Result.failure(exception))
                    } else {
                        continuation.resume(getSuccessfulResult(state))
                    }
                }
            }
        } catch (e: Throwable) {
            fatalException = e
        } finally {
            // runCatching keeps an afterTask failure from replacing the resumption failure, so
            // both reach handleFatalException.
            val result = runCatching { taskContext.afterTask() }
            handleFatalException(fatalException, result.exceptionOrNull())
        }
    }
}
