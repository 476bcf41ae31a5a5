/*
 * Passes one result from resume or resumeException to a single coroutine waiting in awaitResult,
 * whichever side arrives first. The state field is null when empty, holds the waiting Continuation
 * while a coroutine is suspended, and otherwise holds the stored value or Throwable. While the
 * coroutine is suspended, a JobHandler watches its Job so that cancellation resumes it with the
 * cause; delivering a result removes that handler. Every transition is a compare-and-set retried
 * in a loop.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CompletionHandler
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job

internal class ResumeGuard<T : Any> : Continuation<T> {

    companion object {
        private val stateUpdater = AtomicReferenceFieldUpdater.newUpdater(
            ResumeGuard::class.java, Any::class.java, "state"
        )

        private val cancellationHandlerUpdater = AtomicReferenceFieldUpdater.newUpdater(
            ResumeGuard::class.java, Any::class.java, "jobCancellationHandler"
        )
    }

    /**
     * T is non-null, so null here can only mean empty.
     */
    @Volatile
    private var state: Any? = null

    @Volatile
    private var jobCancellationHandler: Any? = null

    /**
     * The handler is removed only after delivery, so a cancellation arriving in between finds no
     * waiting continuation and does nothing.
     */
    fun resume(value: T) {
        resumeWith(Result.success(value))

        @Suppress("UNCHECKED_CAST")
        val handler =
            cancellationHandlerUpdater.getAndSet(this, null) as? JobHandler ?: return
        handler.dispose()
    }

    fun resumeException(cause: Throwable) {
        resumeWith(Result.failure(cause))

        @Suppress("UNCHECKED_CAST")
        val handler =
            cancellationHandlerUpdater.getAndSet(this, null) as? JobHandler ?: return
        handler.dispose()
    }


    /**
     * A stored result is cleared to null and returned, or thrown if it is a Throwable, without
     * suspending; otherwise the continuation is installed and the coroutine suspends.
     */
    suspend fun awaitResult(): T = suspendCoroutineUninterceptedOrReturn { uCont ->

        while (true) {
            when (val state = state) {
                null -> {
                    if (!stateUpdater.compareAndSet(this, null, uCont)) continue
                    // The handler is attached only once the continuation is in state, so a
                    // cancellation callback can find it.
                    attachToJob(uCont.context)
                    return@suspendCoroutineUninterceptedOrReturn COROUTINE_SUSPENDED
                }

                else -> {
                    if (stateUpdater.compareAndSet(this, state, null)) {
                        if (state is Throwable) {
                            throw state
                        } else {
                            return@suspendCoroutineUninterceptedOrReturn state as T
                        }
                    }
                }
            }
        }
    }


    private fun unlinkHandler(relation: JobHandler) {
        cancellationHandlerUpdater.compareAndSet(this, relation, null)
    }

    override val context: CoroutineContext
        get() = (state as? Continuation<*>)?.context ?: EmptyCoroutineContext

    /**
     * Keeps at most one handler, bound to the waiter's Job; with no Job, any old handler is
     * disposed.
     */
    private fun attachToJob(context: CoroutineContext) {
        val job = context[Job]

        @Suppress("UNCHECKED_CAST")
        val currentJob = jobCancellationHandler as JobHandler?

        if (currentJob?.job !== job) {
            if (job == null) {
                @Suppress("UNCHECKED_CAST")
                (cancellationHandlerUpdater.getAndSet(
                    this, null
                ) as JobHandler?)?.dispose()
                return
            }

            val newHandler = JobHandler(job)
            while (true) {
                val currentHandler = jobCancellationHandler
                if (currentHandler !is ResumeGuard<*>.JobHandler || currentHandler.job != job) {
                    if (cancellationHandlerUpdater.compareAndSet(
                            this, currentHandler, newHandler
                        )
                    ) {
                        (currentHandler as ResumeGuard<*>.JobHandler?)?.dispose()
                        break
                    }
                } else {
                    // Another thread already installed a handler for this job, so the new
                    // registration is dropped.
                    newHandler.dispose()
                    break
                }

            }
        }
    }

    /**
     * Resumes only a waiter whose context holds this exact job; a stored result or another job's
     * waiter is left as it is.
     */
    private fun resumeIfJob(job: Job, exception: Throwable) {
        while (true) {
            val currentState = this.state
            if (currentState !is Continuation<*>) return

            @Suppress("UNCHECKED_CAST") val continuation = currentState as Continuation<T>

            if (continuation.context[Job] === job) {
                if (stateUpdater.compareAndSet(this, currentState, null)) {
                    continuation.resumeWithException(exception)
                    return
                }
            } else {
                return
            }
        }
    }

    override fun resumeWith(result: Result<T>) {
        while (true) {
            val currentState = this.state
            // Empty state stores the Throwable or value for awaitResult. A waiter is cleared to
            // null and then resumed, so it is resumed at most once. If a result is already stored,
            // this one is discarded.
            val newState = when {
                currentState == null -> result.exceptionOrNull() ?: result.getOrThrow()

                currentState is Continuation<*> -> null

                else -> return
            }

            if (!stateUpdater.compareAndSet(
                    this, currentState, newState
                )
            ) continue

            if (currentState is Continuation<*>) {
                @Suppress("UNCHECKED_CAST")
                (currentState as Continuation<T>).resumeWith(result)
                return
            }
            return
        }
    }


    @OptIn(InternalCoroutinesApi::class)
    inner class JobHandler(
        val job: Job
    ) : CompletionHandler {
        private var handle: DisposableHandle? = null

        init {
            val handle = job.invokeOnCompletion(
                onCancelling = true, handler = this
            )

            // If the job has already finished, the handle is not kept and dispose becomes a no-op.
            if (job.isActive) this.handle = handle
        }

        fun dispose() {
            val h = this.handle ?: return

            this.handle = null
            h.dispose()
        }

        /**
         * Runs when the job starts cancelling or completes; only a non-null cause resumes the
         * waiter.
         */
        override fun invoke(cause: Throwable?) {
            unlinkHandler(this)
            dispose()
            cause?.let { resumeIfJob(job, it) }
        }
    }
}
