package com.garnenix.us.maga.ui.maga.post.holder

import android.view.View
import com.garnenix.us.maga.ui.maga.feed.viewmodel.PostActionImp
import com.garnenix.us.maga.ui.maga.feed.viewmodel.PostActions
import unnamed.BaseViewHolder
import unnamed.PostDetailVoteBinding
import unnamed.PostDetailVoteModel

class PostDetailVoteHolder(view: View) : BaseViewHolder<PostDetailVoteModel>(view) {

    val binding = PostDetailVoteBinding.bind(view)

    override fun bindData(data: PostDetailVoteModel) {
        val postAction = model.mExtend["extent_post_action"] as? PostActions
        if (postAction is PostActionImp) {
            // The action is shared through the model extras, so setting disgustType here changes
            // it for every holder using that action.
            postAction.disgustType = model.mExtend["from"] as? String
        }
        binding.voteView.bind(data.post, postAction)

    }

    override fun onItemLongClick(data: PostDetailVoteModel): Boolean {
        return false
    }
}
