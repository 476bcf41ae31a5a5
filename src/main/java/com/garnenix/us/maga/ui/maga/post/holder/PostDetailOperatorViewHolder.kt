/*
 * Binds the action bar under a post detail. It takes the post actions shared through the model's
 * extras, passes the screen's "from" value into them when they are a PostActionImp, and shows the
 * bar with liking turned off and sharing turned on.
 */
package com.garnenix.us.maga.ui.maga.post.holder

import android.view.View
import com.garnenix.us.maga.ui.maga.feed.viewmodel.PostActionImp
import com.garnenix.us.maga.ui.maga.feed.viewmodel.PostActions
import unnamed.BaseViewHolder
import unnamed.PostDetailOperatorBinding
import unnamed.PostDetailOperatorData

class PostDetailOperatorViewHolder(view: View) : BaseViewHolder<PostDetailOperatorData>(view) {

    val binding = PostDetailOperatorBinding.bind(view)

    var postAction: PostActions? = null

    override fun bindData(data: PostDetailOperatorData) {
        // If the extras have no entry under this key, or hold one of another type, this is null
        // and the operator view is bound with no actions.
        postAction = model.mExtend["extent_post_action"] as? PostActions
        if (postAction is PostActionImp) {
            (postAction as PostActionImp).disgustType = model.mExtend["from"] as? String
        }
        binding.operatorView.bind(data.post, postAction, null)
        binding.operatorView.setLikeEnabled(false)
        binding.operatorView.setShareEnabled(true)
    }

    override fun onItemLongClick(data: PostDetailOperatorData): Boolean {
        return false
    }
}
