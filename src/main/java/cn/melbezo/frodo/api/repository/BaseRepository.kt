/*
 * Turns Retrofit calls and callback-style APIs into coroutine calls. apiCall runs work on the IO
 * dispatcher and logs and rethrows exceptions. safeApiCall wraps apiCall, logs again, and passes
 * the error to an optional handler instead of throwing. Retrofit Calls are enqueued and resumed
 * through RetrofitCallback, while ResponseCall-based functions are suspended through
 * ContinuationCallback.
 */
package cn.melbezo.frodo.api.repository

import cn.melbezo.frodo.api.model.ResponseCall
import com.garnenix.us.maga.api.EmptyResultException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.Logger
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

open class BaseRepository {

    open fun isFilterErrorToast(): Boolean {
        return false
    }

    /**
     * Catches any Throwable, including the one apiCall already logged and rethrew, so the caller
     * never sees it. The value returned by call is discarded, and a failure reaches only the error
     * handler, which may be null.
     */
    suspend fun <T> safeApiCall(error: ((Throwable) -> Unit)? = null, call: suspend () -> T) {
        withContext(Dispatchers.IO) {
            try {
                apiCall(call)
            } catch (throwable: Throwable) {
                Logger.e("BaseRepository safeApiCall>>>", throwable)
                throwable.printStackTrace()
                error?.invoke(throwable)
            }
        }
    }

    /**
     * Suspends until the callback handed to block resumes the continuation; suspendCoroutine is
     * not cancellable, so cancelling the caller does not end this wait.
     */
    private suspend fun <T> callSuspendWrapper(block: (Callback<T>) -> Unit): T =
            suspendCoroutine { continuation -> block(RetrofitCallback(continuation)) }


    suspend fun <T> ioCall(call: suspend () -> T): T {
        return withContext(Dispatchers.IO) {
            call.invoke()
        }
    }

    /**
     * Only Exception subclasses are logged before being rethrown; other Throwables pass through
     * without logging.
     */
    suspend fun <T> apiCall(call: suspend () -> T): T {
        return withContext(Dispatchers.IO) {
            try {
                call.invoke()
            } catch (throwable: Exception) {
                Logger.e("BaseRepository apiCall>>>", throwable)
                throwable.printStackTrace()
                throw throwable
            }
        }
    }


    class RetrofitCallback<T>(private val continuation: Continuation<T>) : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            // A response whose body is null, as Retrofit gives for a non-2xx status, resumes with
            // EmptyResultException rather than a null value.
            response.body()?.let {
                continuation.resumeWith(Result.success(it))
            } ?: continuation.resumeWith(Result.failure(EmptyResultException()))
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            continuation.resumeWith(Result.failure(t))
        }
    }

    class ContinuationCallback<T>(private val continuation: CancellableContinuation<T>) :
            ResponseCall<T> {
        override fun call(t: T) {
            // Cancel the continuation if it gets cancelled while the result is being delivered
            continuation.resume(t) { continuation.cancel(it) }
        }

        override fun error(throwable: Throwable) {
            continuation.resumeWithException(throwable)
        }
    }

    /**
     * Enqueues the call asynchronously and suspends until RetrofitCallback resumes with the body
     * or the failure.
     */
    suspend fun <T> executeSync(call: Call<T>): T {
        return callSuspendWrapper { callback -> call.enqueue(callback) }
    }

    /**
     * Unlike callSuspendWrapper, this wait can be cancelled.
     */
    suspend fun <T> awaitCallback(block: (ResponseCall<T>) -> Unit): T =
            suspendCancellableCoroutine { continuation ->
                block(ContinuationCallback<T>(continuation))
            }

    /**
     * For example, fn(id, callback) becomes a suspend function that takes id and returns the T
     * delivered to the callback.
     */
    fun <A, T> toSuspendFunction(fn: (A, ResponseCall<T>) -> Unit): suspend (A) -> T {
        return { arg -> awaitCallback { fn(arg, it) } }
    }

    companion object {
        private var atomicBoolean = AtomicBoolean(false)
        private var lastRefreshTime = AtomicLong(0)
        /**
         * 60 * 1000L is 60,000 ms, one minute.
         */
        const val REFRESH_DELETE = 60 * 1000L

    }

}
