/*
 * Event value carrying a post id and its optional vote, compared by both fields.
 */
package unnamed

import com.garnenix.us.maga.api.entity.Vote

class EventOnPostVoted(val postId: Long, val vote: Vote?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class comparison keeps subclasses from equaling this event.
        if (other == null || this::class != other::class) return false

        other as EventOnPostVoted

        if (postId != other.postId) return false
        if (vote != other.vote) return false

        return true
    }

    override fun hashCode(): Int {
        var result = postId.hashCode()
        // A null vote hashes as 0, matching equals where two null votes compare equal.
        result = 31 * result + (vote?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "EventOnPostVoted(postId=$postId, vote=$vote)"
    }
}
