/*
 * Shows the emojis of the provider's first category in a RecyclerView and reports taps to the
 * listener. The list is filled once at construction.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vanniktech.emoji.emoji.Emoji
import com.xunzhijishu.ciyuanmao.R

class EmojiAdapter(val listener: EmojiClickListener) : RecyclerView.Adapter<EmojiViewHolder>() {

    val emojis = ArrayList<Emoji>()

    init{
        // 获取第一个分类下的表情项
        val categoryEmojis = EmojiProvider.getInstance().categories[0].emojis
        // 清空已有表情数据
        emojis.clear()
        // 将分类下的表情数据转换为列表并添加到已有表情数据中
        emojis.addAll(categoryEmojis.toList())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmojiViewHolder {
        return EmojiViewHolder(parent, R.layout.layout_emoji_holder)
    }

    override fun onBindViewHolder(holder: EmojiViewHolder, position: Int) {
        val emoji = emojis[position]
        holder.bindEmoji(emoji)
        // Setting this on every bind replaces the listener left by a recycled row, so a tap
        // reports the emoji that row shows now.
        holder.binding.container.setOnClickListener {
            listener.onEmojiClick(emoji)
        }
    }

    override fun getItemCount(): Int {
        return emojis.size
    }
}
