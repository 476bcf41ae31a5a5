package unnamed

import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.entity.Review

/**
 * A stored comment, reply or mention notice (table MessageReview): who wrote it (member), the
 * reply itself, and the post or comment it answers. haveRead is 0 until opened.
 */
class MessageBundle(
    var id: String,
    var owner: Long,
    var type: Int,
    var subType: Int,
    var createTime: Long,
    var haveRead: Int,
    var member: Member?,
    var reply: Review?,
    var post: Post?,
    var review: Review?
)
