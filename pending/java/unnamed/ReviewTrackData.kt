package unnamed

import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.entity.Review

class ReviewTrackData(
    val operator: Int,
    val position: Int,
    val review: Review,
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
}
