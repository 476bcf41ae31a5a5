/*
 * Immutable holder pairing a post's numeric id with its name.
 */
package unnamed

class PostIdentity(val postId: Long, val name: String)
