/*
 * Implementers return their StatContext, or null when they have none to give.
 */
package unnamed

/**
 * A page (activity or fragment) that tags its stat events with its own [StatContext].
 */
interface StatContextOwner {
    fun getStatContext(): StatContext?
}
