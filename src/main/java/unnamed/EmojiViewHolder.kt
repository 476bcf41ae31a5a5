/*
 * Row holder that binds its view and shows one emoji's drawable, loaded with the row's context.
 */
package unnamed

import android.view.ViewGroup
import com.vanniktech.emoji.emoji.Emoji

class EmojiViewHolder(parent: ViewGroup, layout: Int) : BaseViewHolder2(parent, layout) {

    val binding = EmojiHolderBinding.bind(itemView)

    fun bindEmoji(emoji: Emoji) {
        binding.image.setImageDrawable(emoji.getDrawable(itemView.context))
    }

    companion object

}
