package unnamed

import com.garnenix.us.maga.api.entity.Post

/**
 * The like, review and share row of the post detail; it draws the counts of post.
 */
class PostDetailOperatorData(var post: Post)
