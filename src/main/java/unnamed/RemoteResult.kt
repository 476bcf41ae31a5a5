/*
 * Callback for one upload: onSuccess carries no data, and onFailed carries the cause.
 */
package unnamed

/**
 * The outcome of one upload to the server.
 */
interface RemoteResult {
    fun onSuccess()

    fun onFailed(throwable: Throwable)
}
