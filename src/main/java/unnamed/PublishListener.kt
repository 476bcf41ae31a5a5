/*
 * Subclasses implement the four stages. setProgress is a plain entry point that forwards its value
 * to onProcess unchanged.
 */
package unnamed

import com.garnenix.us.maga.api.entity.Post

/**
 * Follows the publishing of one draft: its start, its progress (0 to 100) and how it ended.
 */
abstract class PublishListener {
    abstract fun onStart()

    abstract fun onProcess(progress: Int)

    abstract fun onSuccess(post: Post)

    abstract fun onFailed(e: Throwable)

    fun setProgress(progress: Int) = onProcess(progress)
}
