package unnamed

import java.io.IOException
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

/**
 * A call is a request that has been prepared for execution. A call can be
 * canceled.
 */
interface HttpCall : Cloneable {
    /** Returns the request of this call.  */
    fun request(): Request

    /**
     * Runs the request and returns its response.
     */
    @Throws(IOException::class)
    fun execute(): Response

    /**
     * Runs the request and reports the result to `responseCallback`.
     */
    fun enqueue(responseCallback: Callback)

    /** Cancels the request if possible.  */
    fun cancel()

    /**
     * Returns true if this call has been canceled.
     */
    fun isCanceled(): Boolean

    /**
     * Creates a call for the given request, ready to execute or enqueue.
     */
    interface CallFactory {
        fun newCall(request: Request): HttpCall
    }
}
