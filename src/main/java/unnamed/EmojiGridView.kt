/*
 * Lays out a category as a seven-column grid. bind installs an adapter that creates or reuses
 * emoji image views and wires each one's click and long-click to the given listeners.
 */
package unnamed

import android.content.Context
import com.garnenix.us.maga.ResourceUtils
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.GridView
import com.vanniktech.emoji.EmojiImageView
import com.vanniktech.emoji.RecentEmoji
import com.vanniktech.emoji.emoji.Emoji
import com.vanniktech.emoji.emoji.EmojiCategory
import com.vanniktech.emoji.listeners.OnEmojiClickListener
import com.vanniktech.emoji.listeners.OnEmojiLongClickListener

/**
 * A grid of the emojis of one category. A tapped emoji is told to the click listener and kept
 * among the recent emojis.
 */
class EmojiGridView(context: Context) : GridView(context) {

    init {
        numColumns = 7
        val gap = ResourceUtils.dp(6f)
        horizontalSpacing = gap
        verticalSpacing = gap
        setPadding(gap, gap, gap, gap)
        // With clipToPadding off, rows scroll through the padding instead of being cut at its
        // edge.
        clipToPadding = false
    }

    /**
     * Returns this so creation and binding can be chained; calling it again replaces the adapter.
     */
    fun bind(
        clickListener: OnEmojiClickListener,
        longClickListener: OnEmojiLongClickListener,
        category: EmojiCategory,
        recentEmoji: RecentEmoji
    ): EmojiGridView {
        val emojis = category.emojis
        adapter = object : BaseAdapter() {
            override fun getCount(): Int = emojis.size

            override fun getItem(position: Int): Emoji = emojis[position]

            override fun getItemId(position: Int): Long = position.toLong()

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // A recycled view is reused only if it is an EmojiImageView; otherwise a new one
                // fills the column width at 36dp high.
                val view = convertView as? EmojiImageView ?: EmojiImageView(context, null).apply {
                    layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceUtils.dp(36f))
                }
                val emoji = emojis[position]
                view.updateEmoji(emoji)
                // Listeners are set on every bind and replace those of the view's earlier row, so
                // a reused view always reports the emoji it now shows.
                view.setOnClickListener {
                    recentEmoji.addEmoji(emoji)
                    clickListener.onEmojiClick(view, emoji)
                }
                view.setOnLongClickListener {
                    longClickListener.onEmojiLongClick(view, emoji)
                    // Returning true consumes the long press, so no click follows it.
                    true
                }
                return view
            }
        }
        return this
    }
}
