/*
 * Two callbacks, one per kind of failure: onError gets the whole response, and onException gets
 * the request that failed and its cause.
 */
package unnamed

import okhttp3.Request
import retrofit2.Response

/**
 * Told of every failed API call (HttpEngine): an answer with an HTTP error status goes to onError,
 * a call that got no usable answer (an IO failure, or an error envelope turned into a
 * ClientErrorException) to onException.
 */
interface ErrorHandler {
    fun onError(response: Response<*>)

    fun onException(request: Request, e: Throwable)
}
