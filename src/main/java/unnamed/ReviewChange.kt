package unnamed

import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.entity.Review

/**
 * The reviews removed from and added to a post, as a feed list receives them (FlowEvent type 256).
 */
class ReviewChange(
    val removed: List<Review>,
    val added: List<Review>,
    val post: Post?,
    val isSame: Boolean
)
