/*
 * One process-wide switch reached through instance; the volatile field makes a change on one
 * thread visible to readers on others.
 */
package unnamed

/**
 * Whether the insight SDK runs in debug mode.
 */
class DebugMode private constructor() {
    @Volatile
    private var enabled = false

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun isEnabled(): Boolean = enabled

    companion object {
        @JvmStatic
        val instance = DebugMode()
    }
}
