/*
 * Classifies view tags as type 1 or 2. Even tags give 2, odd tags give 1, and a surface id other
 * than -1 always gives 2.
 */
package unnamed

import android.view.View

object ViewTagUtils {

    @JvmStatic
    fun typeForTag(viewTag: Int): Int {
        return if (viewTag % 2 == 0) {
            2
        } else {
            1
        }
    }

    @JvmStatic
    fun typeForSurface(viewTag: Int, surfaceId: Int): Int {
        val nativeType = if (surfaceId == -1) 1 else 2
        // Example: tag 24 with surface -1 starts as 1 but is even, so it gives 2; tag 25 stays 1.
        return if (nativeType == 1 && !isTagEndingOne(viewTag) && viewTag % 2 == 0) {
            2
        } else {
            nativeType
        }
    }

    @JvmStatic
    fun typeOfView(view: View): Int {
        return typeForTag(view.id)
    }

    @JvmStatic
    fun isTagEndingOne(viewTag: Int): Boolean {
        return viewTag % 10 == 1
    }
}
