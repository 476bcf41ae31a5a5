/*
 * Sends one custom exit event for each way a splash ends, carrying the exit type and the launch
 * mode as "cold" or "hot".
 */
package unnamed

/**
 * Reports how a splash screen ended: exit type 1 normal, 2 brought to front or push, 4 after the
 * splash image, 5 share; cold for the launch splash, false for the warm one.
 */
object SplashExitReporter {
    fun report(exitType: Int, cold: Boolean, from: String?) {
        val params = HashMap<String, Any>()
        params["exit_type"] = exitType
        params["use_mode"] = if (cold) "cold" else "hot"
        // When from is null the key is left out of the params rather than sent without a value.
        from?.let { params["from"] = it }
        EventTracker.trackCustom("exit", "splash", "app", null, null, params)
    }
}
