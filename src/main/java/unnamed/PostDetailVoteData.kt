package unnamed

import com.garnenix.us.maga.api.entity.Post

/**
 * The vote row of the post detail, for a post that carries a vote.
 */
class PostDetailVoteData(var post: Post)
