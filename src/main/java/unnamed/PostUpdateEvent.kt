package unnamed

import com.garnenix.us.maga.api.entity.Post

/**
 * A post changed (likes, counts, deletion); lists showing it copy the new state.
 */
class PostUpdateEvent(val postId: Long, val post: Post)
