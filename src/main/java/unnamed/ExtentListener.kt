/*
 * A one-method callback the row's host implements; position and userId arrive together.
 */
package unnamed

/**
 * Told by a blocked-user row that the user is to be unblocked: the row's position and the user's
 * id.
 */
interface ExtentListener {
    fun onUnblock(position: Int, userId: Long)
}
