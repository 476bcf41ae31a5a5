package unnamed

import com.bumptech.glide.Glide

/**
 * The decoded images the media viewer keeps in memory.
 */
object MediaCache {

    /**
     * Frees them, once the viewer closes.
     */
    fun clear() {
        Glide.get(AppContext.get()).clearMemory()
    }
}
