/*
 * Callbacks a panel calls, one per tapped emoji or per delete tap.
 */
package unnamed

import com.vanniktech.emoji.emoji.Emoji

/**
 * Clicks of the emoji panel: an emoji, or the delete key.
 */
interface EmojiClickListener {
    fun onEmojiClick(emoji: Emoji)
    fun onDeleteClick()
}
