/*
 * Shows a post's title and body: the title view is hidden when the title is null or empty, a null
 * body shows as empty text, and updateCountText always returns false.
 */
package com.garnenix.us.maga.ui.maga.post.holder

import android.view.View
import unnamed.BaseViewHolder
import unnamed.ItemPostContentBinding
import unnamed.PostDetailContentData

class PostDetailContentViewHolder(view: View) : BaseViewHolder<PostDetailContentData>(view) {

    private val binding = ItemPostContentBinding.bind(view)

    override fun bind(item: PostDetailContentData) {
        if (!item.title.isNullOrEmpty())
            binding.c.visibility = View.VISIBLE
        else
            binding.c.visibility = View.GONE

        binding.c.text = item.title
        binding.b.text = item.content ?: ""
    }

    override fun updateCountText(item: PostDetailContentData): Boolean {
        return false
    }
}
