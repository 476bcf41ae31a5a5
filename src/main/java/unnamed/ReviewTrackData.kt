package unnamed

import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.entity.Review

class ReviewTrackData(
    val type: Int,
    val position: Int,
    val review: Review?,
    val post: Post? = null
) {
    var exposeCount = 0
    var duration = 0L
    var source: String = "no_where"
    var extraInfo: String? = null
    /**
     * Starts at 0, not null.
     */
    var timestamp: Long? = 0

    /**
     * An edited review (type 32): its id, its parent's id and the new text.
     */
    var rid: Long = 0
    var prid: Long? = null
    var content: String? = null

    /**
     * How far the list is to scroll (type 101).
     */
    var offset: Int = 0
}
