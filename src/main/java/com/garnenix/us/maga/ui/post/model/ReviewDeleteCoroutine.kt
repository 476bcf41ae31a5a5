/*
 * Deletes a review only when run is true, then invokes call; any exception from the delete or from
 * call goes to error.
 */
package com.garnenix.us.maga.ui.post.model

suspend fun ReviewViewModel.reviewDeleteCoroutine(
    run: Boolean,
    pid: Long,
    rid: Long,
    call: () -> Unit,
    error: (Throwable) -> Unit
) {
    try {
        if (run) {
            reviewRepository.reviewDelete(pid, rid)
        }
        call.invoke()
    } catch (t: Throwable) {
        error.invoke(t)
    }
}
