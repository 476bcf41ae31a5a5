/*
 * Looks up theme colours and drawables by resource id, through the context that AppContext
 * supplies.
 */
package unnamed

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/**
 * Colours and drawables of the app's theme.
 */
object ThemeManager {
    /**
     * Lets Java callers reach the object as ThemeManager.getInstance().
     */
    @JvmStatic
    fun getInstance(): ThemeManager = this

    fun getColor(resId: Int): Int = ContextCompat.getColor(AppContext.get(), resId)

    fun getDrawable(resId: Int): Drawable? = ContextCompat.getDrawable(AppContext.get(), resId)
}
