/*
 * Keeps two maps keyed by draft id, one of listeners and one of progress values. Every method is
 * synchronized on the object, so both maps share one lock. startPublish does not clear old
 * progress, and delete drops both entries for an id.
 */
package unnamed

import com.garnenix.us.maga.draft.entity.Draft

/**
 * The drafts being published: the listener that shows each one (the last one bound for its id)
 * and the progress it reached, so that a row shown again resumes where it was.
 */
object PublishProgressManager {

    private val listeners = HashMap<Long, PublishListener>()
    private val progress = HashMap<Long, Int>()

    @JvmStatic
    @Synchronized
    fun startPublish(draft: Draft, listener: PublishListener) {
        listeners[draft.id] = listener
    }

    @JvmStatic
    @Synchronized
    fun listenerOf(draft: Draft): PublishListener? = listeners[draft.id]

    @JvmStatic
    @Synchronized
    fun getProgress(draft: Draft): Int = progress[draft.id] ?: 0

    @JvmStatic
    @Synchronized
    fun updateProgress(draftId: Long, value: Int) {
        progress[draftId] = value
    }

    @JvmStatic
    @Synchronized
    fun delete(draftId: Long) {
        listeners.remove(draftId)
        progress.remove(draftId)
    }
}
