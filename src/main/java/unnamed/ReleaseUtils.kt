/*
 * Releases a bitmap or a Closeable passed in as Any.
 */
package unnamed

import android.graphics.Bitmap
import java.io.Closeable

/**
 * Frees what an object holds: a bitmap is recycled, anything closeable is closed.
 */
object ReleaseUtils {

    fun release(target: Any?) {
        // Bitmap is matched first. null or any other type is ignored, and exceptions from close
        // propagate to the caller.
        when (target) {
            is Bitmap -> if (!target.isRecycled) target.recycle()
            is Closeable -> target.close()
        }
    }
}
