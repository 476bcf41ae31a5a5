/*
 * Finds the nearest Context of a requested type by unwrapping ContextWrapper layers.
 */
package unnamed

import android.content.Context
import android.content.ContextWrapper

internal object ContextUtils {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> findContextOfType(context: Context?, clazz: Class<out T?>): T? {
        var currentContext = context
        // 沿 ContextWrapper 链查找指定类型的 Context
        while (!clazz.isInstance(currentContext) && currentContext is ContextWrapper && currentContext !== currentContext.baseContext) {
            currentContext = (currentContext as ContextWrapper).baseContext
        }
        if (clazz.isInstance(currentContext)) {
            return currentContext as T
        }
        return null
    }
}
