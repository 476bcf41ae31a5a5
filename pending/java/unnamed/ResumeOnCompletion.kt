/*
 * Reads job.state rather than the passed cause and resumes the continuation with a failure
 * carrying the ExceptionalCompletion's cause, or else with the unboxed state cast to T.
 */
package unnamed

internal class ResumeOnCompletion<in T>(
    private val continuation: ResumableContinuation<T>
) : JobCompletionNode() {
    override fun invoke(cause: Throwable?) {
        onCompletion(cause)
    }

    override fun onCompletion(cause: Throwable?) {
        val state = job.state
        if (state is ExceptionalCompletion) {
            continuation.resumeWith(Result.failure(state.cause))
        } else {
            @Suppress("UNCHECKED_CAST")
            continuation.resumeWith(Result.success(unboxState(state) as T))
        }
    }
}
