/*
 * Callback reporting a task's errors, progress counts with status, and success.
 */
package unnamed

interface ProgressCallback {
    fun onError(cause: Exception?)
    fun onProgress(status: String?, done: Int?, total: Int?)
    fun onSuccess()
}
