/*
 * Decides whether a move between two TransitionState values is allowed; AllowAllChecker permits
 * every pair.
 */
package unnamed

interface TransitionChecker {

    fun isAllowed(what: TransitionState, from: TransitionState): Boolean

    /**
     * 允许一切状态变化
     */
    object AllowAllChecker : TransitionChecker {
        override fun isAllowed(what: TransitionState, from: TransitionState): Boolean {
            return true
        }
    }
}
