/*
 * Holds one condition and two listeners, each set from outside and read back by callers. Each
 * setter replaces whatever was stored before. Until a listener is set, its getter returns null.
 */
package unnamed

/**
 * Switch and listeners of the video network diagnostics: when enabled, the player pings a failing
 * video's host and traces the route to it, and hands each result line to these listeners.
 */
object DiagnosticConfig {
    private var traceRouterEnabled: (() -> Boolean)? = null
    private var traceListener: ((String?) -> Unit)? = null
    private var pingListener: ((String?) -> Unit)? = null

    /**
     * The condition is asked again on every check.
     */
    fun setTraceRouterEnabled(enabled: () -> Boolean) {
        traceRouterEnabled = enabled
    }

    fun setTraceRouterListener(listener: (String?) -> Unit) {
        traceListener = listener
    }

    fun setPingUrlListener(listener: (String?) -> Unit) {
        pingListener = listener
    }

    /**
     * The answer is false when no condition has been set or when the condition answers false.
     */
    fun isEnabled(): Boolean = traceRouterEnabled?.invoke() == true

    fun getTraceListener(): ((String?) -> Unit)? = traceListener

    fun getPingListener(): ((String?) -> Unit)? = pingListener
}
