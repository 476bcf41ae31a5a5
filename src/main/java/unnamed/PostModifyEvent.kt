package unnamed

import com.garnenix.us.maga.api.entity.Topic

/**
 * A step of changing the topic of a post in the audit list: "show" opens the topic panel for
 * [postId], "modify" carries the [topic] picked there.
 */
class PostModifyEvent(val action: String, val postId: Long?, val topic: Topic?)
