/*
 * Builds, on first use, a one-element category array whose only category serves EmojiCatalog's
 * emojis with the coco_emoji drawable and the app name. One shared instance hands it out.
 */
package unnamed

import com.vanniktech.emoji.emoji.Emoji
import com.vanniktech.emoji.emoji.EmojiCategory
import com.xunzhijishu.ciyuanmao.R

/**
 * The emoji categories of the app: its own built-in emoji set.
 */
class EmojiCategoryManager private constructor() {

    private val categoryArray: Array<EmojiCategory> by lazy {
        arrayOf(object : EmojiCategory {
            // The spread copies the catalog's emojis into a new array once, on the first getEmojis
            // call.
            private val emojiArray: Array<Emoji> by lazy { arrayOf<Emoji>(*EmojiCatalog.getEmojis()) }
            override fun getEmojis(): Array<Emoji> = emojiArray
            override fun getIcon(): Int = R.drawable.coco_emoji
            override fun getCategoryName(): Int = R.string.app_name
        })
    }

    fun getCategories(): Array<EmojiCategory> = categoryArray

    companion object {
        private val instance = EmojiCategoryManager()

        fun getInstance(): EmojiCategoryManager = instance
    }
}
