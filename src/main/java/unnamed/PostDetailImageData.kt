/*
 * Holds the images of one post together with its ids and the post itself for the detail list.
 */
package unnamed

import com.garnenix.us.maga.api.entity.Image
import com.garnenix.us.maga.api.entity.Post

/**
 * The image row of the post detail: the images of post pid in topic tid. timestamp is when the
 * row was made, the start of its exposure.
 */
class PostDetailImageData(
    val pid: Long,
    val tid: Long,
    val images: List<Image>,
    val mediaId: Long,
    val post: Post
) {
    /**
     * Fixed at construction, so rebinding the same object does not reset it.
     */
    val timestamp: Long = System.currentTimeMillis()
}
