package unnamed

import com.garnenix.us.maga.api.entity.Topic

/**
 * The text row at the top of the post detail: author id, title, body and topic of the post.
 */
class PostDetailContentData(
    var memberId: Long,
    var title: String?,
    var content: String?,
    var topic: Topic?
)
