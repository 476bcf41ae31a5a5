/*
 * Shows a post count row built from a numeric list item.
 */
package com.garnenix.us.maga.ui.member.holder

import android.annotation.SuppressLint
import android.view.View
import com.garnenix.us.maga.app.BaseMagaViewHolder
import unnamed.NoteCountBinding

class NoteCountHolder(view: View): BaseMagaViewHolder<Any>(view) {

    lateinit var binding: NoteCountBinding

    init {
        binding = NoteCountBinding.bind(view)
    }
    /**
     * The item must be a Number or the cast throws; toInt truncates, so 3.7 shows as 3.
     */
    override fun bind(itemData: Any) {
        setCountText((itemData as Number).toInt())
    }

    override fun areContentsTheSame(itemData: Any) = isSameCount((itemData as Number).toInt())

    @SuppressLint("SetTextI18n")
    fun setCountText(count: Int) {
        // The count comes first, then the post label, e.g. 12 gives 12 个帖子.
        binding.noteCountView.text = "$count 个帖子"
    }

    /**
     * Returns false for any count.
     */
    fun isSameCount(count: Int): Boolean {
        return false
    }

}
