/*
 * Binds the vote block of a post detail page to its post and to the post actions shared through
 * the model's extras. When those actions are a PostActionImp, their disgustType is first set from
 * the "from" extra.
 */
package com.garnenix.us.maga.ui.maga.post.holder

import android.view.View
import com.garnenix.us.maga.ui.maga.feed.viewmodel.PostActionImp
import com.garnenix.us.maga.ui.maga.feed.viewmodel.PostActions
import unnamed.BaseViewHolder
import unnamed.PostDetailVoteBinding
import unnamed.PostDetailVoteData

class PostDetailVoteHolder(view: View) : BaseViewHolder<PostDetailVoteData>(view) {

    val binding = PostDetailVoteBinding.bind(view)

    override fun bindData(data: PostDetailVoteData) {
        val postAction = model.mExtend["extent_post_action"] as? PostActions
        if (postAction is PostActionImp) {
            postAction.disgustType = model.mExtend["from"] as? String
        }
        binding.voteView.bindPost(data.post, postAction)

    }

    override fun onItemLongClick(data: PostDetailVoteData): Boolean {
        return false
    }
}
