/*
 * Callbacks for loading a post: start, progress, success or failure.
 */
package unnamed

import com.garnenix.us.maga.api.entity.Post

interface PostLoadListener {
    fun onSuccess(post: Post)
    fun onProgress(progress: Int)
    fun onFailed(e: Throwable)
    fun onStart()
}
