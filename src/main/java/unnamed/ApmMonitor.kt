/*
 * Holds one volatile flag, so a setEnabled from any thread is seen by other threads.
 */
package unnamed

/**
 * Whether performance monitoring is switched on; MagaConfig turns it off until the server config
 * enables it.
 */
object ApmMonitor {
    @Volatile
    private var enabled = false

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
