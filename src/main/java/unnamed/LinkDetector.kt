/*
 * Returns false for null or empty text; otherwise true when any part matches the platform web URL
 * pattern.
 */
package unnamed

import android.util.Patterns

/**
 * Tells whether a text holds a web link, so its view makes links tappable.
 */
object LinkDetector {

    @JvmStatic
    fun containsLink(text: CharSequence?, scene: String?, id: Long): Boolean {
        if (text.isNullOrEmpty()) return false
        return Patterns.WEB_URL.matcher(text).find()
    }
}
