/*
 * Installs the category set from EmojiCategoryManager into the library's EmojiManager at most
 * once. The install runs either in the background through init or on demand through
 * verifyInstalled, and text then has its emoji replaced through that manager.
 */
package unnamed

import android.content.Context
import android.text.Spannable
import com.vanniktech.emoji.EmojiManager
import com.vanniktech.emoji.emoji.EmojiCategory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * The app's emoji set (EmojiCategoryManager) installed in the emoji library, which draws the
 * emoji of a text as images.
 */
class EmojiProvider private constructor() {

    /**
     * Volatile, so replaceEmojis can read it without the lock; it turns true only after the
     * library install returns.
     */
    @Volatile
    private var installed = false

    val categories: Array<EmojiCategory>
        get() = EmojiCategoryManager.getInstance().getCategories()

    @Synchronized
    private fun install() {
        if (installed) return
        // This is the library's EmojiManager, not the app's class of that name. A throw here
        // leaves installed false, so the next call tries again.
        EmojiManager.install { categories }
        installed = true
    }

    /**
     * Views that measure emoji need the set: installs it now when the background install has not
     * run yet.
     */
    fun verifyInstalled() = install()

    /**
     * Replaces the emoji in text with images of emojiSize. Before the set is installed, text is
     * left as it is when skipUntilInstalled is true; otherwise the library fails.
     */
    fun replaceEmojis(context: Context, text: Spannable, emojiSize: Float, skipUntilInstalled: Boolean) {
        if (skipUntilInstalled && !installed) return
        EmojiManager.getInstance().replaceWithImages(context, text, emojiSize)
    }

    companion object {
        private val instance = EmojiProvider()

        @JvmStatic
        fun getInstance(): EmojiProvider = instance

        /**
         * Installs the emoji set in the background, in context.
         */
        fun init(context: CoroutineContext) {
            CoroutineScope(context).launch { instance.install() }
        }
    }
}
