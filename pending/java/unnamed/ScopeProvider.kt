package unnamed

interface ScopeProvider {
    /**
     * Can return null, so callers must check before launching any work.
     */
    fun scope(): CoroutineScope?
}
