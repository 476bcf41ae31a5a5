package unnamed

import android.content.Intent

/**
 * Starts a screen from a [LoginCapable] host and passes what it returns to callback. A failure,
 * of the launch or of the callback, goes to the error handler; one that happens before a handler
 * is set is kept and handed over when the handler comes.
 */
class LoginLauncher(
    private val host: LoginCapable,
    private val intent: Intent,
    private val callback: (AuthResult) -> Unit
) {
    private var errorHandler: ((Throwable) -> Unit)? = null
    private var pendingError: Throwable? = null

    /**
     * Sets the error handler and starts the screen.
     */
    fun launch(errorHandler: (Throwable) -> Unit): LoginLauncher {
        onError(errorHandler)
        return start()
    }

    fun onError(handler: (Throwable) -> Unit): LoginLauncher {
        errorHandler = handler
        pendingError?.let {
            pendingError = null
            handler(it)
        }
        return this
    }

    fun onFailure(handler: (Throwable) -> Unit) = onError(handler)
    fun catchError(handler: (Throwable) -> Unit) = onError(handler)
    fun subscribe(handler: (Throwable) -> Unit) = onError(handler)
    fun addCallback(handler: (Throwable) -> Unit) = onError(handler)
    fun setFailureHandler(handler: (Throwable) -> Unit) = onError(handler)
    fun onResult(handler: (Throwable) -> Unit) = onError(handler)
    fun observe(handler: (Throwable) -> Unit) = onError(handler)

    private fun start(): LoginLauncher {
        try {
            host.launchForResult(intent) { result ->
                try {
                    callback(result)
                } catch (t: Throwable) {
                    fail(t)
                }
            }
        } catch (t: Throwable) {
            fail(t)
        }
        return this
    }

    private fun fail(t: Throwable) {
        val handler = errorHandler
        if (handler != null) handler(t) else pendingError = t
    }

    companion object {
        @JvmStatic
        fun create(host: LoginCapable, intent: Intent, callback: (AuthResult) -> Unit) =
            LoginLauncher(host, intent, callback)

        @JvmStatic
        fun launch(host: LoginCapable, intent: Intent, callback: (AuthResult) -> Unit) =
            create(host, intent, callback).start()

        @JvmStatic
        fun startForResult(host: LoginCapable, intent: Intent, callback: (AuthResult) -> Unit) =
            launch(host, intent, callback)

        @JvmStatic
        fun launchForResult(host: LoginCapable, intent: Intent, callback: (AuthResult) -> Unit) =
            launch(host, intent, callback)
    }
}
