/*
 * Holds reviews to delete and reviews to add, an optional post, and a sameness flag.
 */
package unnamed

import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.entity.Review

class ReviewChangeSet(
    val reviewsToDelete: List<Review>,
    val reviewsToAdd: List<Review>,
    val post: Post?,
    val isSame: Boolean
)
