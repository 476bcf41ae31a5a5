/*
 * Two callbacks let a profile page react to each block change.
 */
package unnamed

/**
 * A page of a member profile that changes when the member is blocked or unblocked.
 */
interface BlockStateListener {
    fun onUserBlocked()

    fun onUserUnblocked()
}
