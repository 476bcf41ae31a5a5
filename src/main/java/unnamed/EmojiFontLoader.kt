/*
 * load sets the typeface once under a lock; isLoaded reads it without one.
 */
package unnamed

import android.graphics.Typeface
import java.io.File

/**
 * Holds the emoji font downloaded as the "emoji_font" resource, loaded at most once per process.
 */
object EmojiFontLoader {
    /**
     * Volatile, so a typeface set inside load is seen by isLoaded on any thread.
     */
    @Volatile
    private var typeface: Typeface? = null

    fun isLoaded(): Boolean = typeface != null

    /**
     * A file that is not a readable font throws and leaves nothing loaded.
     */
    @Synchronized
    fun load(file: File) {
        if (typeface == null) {
            typeface = Typeface.createFromFile(file)
        }
    }
}
