package unnamed

import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.entity.Review

/**
 * Posted when the post detail closes for a screen of the user's own posts, reviews or likes: the
 * reviews deleted and added there, the post, and whether its like state and existence stayed the
 * same.
 */
class PostReviewsChangedEvent(
    val deletedReviews: List<Review>,
    val addedReviews: List<Review>,
    val post: Post,
    val noChange: Boolean
)
