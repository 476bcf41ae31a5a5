/*
 * Binds a post activity link row by handing the whole PostActivityAction to the bound view's own
 * bind method; updateCountText always returns false and touches no view.
 */
package com.garnenix.us.maga.ui.maga.post.holder

import android.view.View
import com.garnenix.us.maga.api.entity.PostActivityAction
import unnamed.BaseViewHolder
import unnamed.ItemPostActivityLinkBinding

class PostDetailActivityLinkHolder(view: View) : BaseViewHolder<PostActivityAction>(view) {

    private val binding = ItemPostActivityLinkBinding.bind(view)

    override fun bind(item: PostActivityAction) {
        binding.b.bind(item)
    }

    override fun updateCountText(item: PostActivityAction): Boolean {
        return false
    }
}
