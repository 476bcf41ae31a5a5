/*
 * Shows a fixed notice for a collected post that can no longer be seen, with a button to cancel
 * the collection. A click shows a loading dialog and calls cancelCollect with the post id. The
 * result callback dismisses the dialog; on success it posts a DeleteCollectEvent and clears the
 * post's collect fields before showing a toast, and otherwise it shows an error toast.
 */
package com.garnenix.us.maga.ui.maga.feed.holder

import android.view.View
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Post
import unnamed.InvisiablePostBinding
import unnamed.DeleteCollectEvent
import org.greenrobot.eventbus.EventBus
import unnamed.BaseViewHolder
import unnamed.LoadingDialog
import com.garnenix.us.maga.ui.member.model.MyCollectOperator
import unnamed.ToastHelper
import com.xunzhijishu.ciyuanmao.R

class InvisiablePostViewHolder(view: View) : BaseViewHolder<Post>(view) {
    val binding = InvisiablePostBinding.bind(view)
    override fun accept(data: Post): Boolean = false

    override fun bind(data: Post) {
        binding.contentText.text = ResourceUtils.getString(R.string.my_collect_post_invisiable_content)
        binding.cancelButton.setOnClickListener {
            onCollectClick(this, data, it)
        }
    }

    companion object {
        fun onCollectClick(holder: InvisiablePostViewHolder, post: Post, view: View) {
            val dialog = LoadingDialog(holder.context).apply {
                show()
            }
            val operator = MyCollectOperator.getInstance()
            operator.cancelCollect(post.id) {
                onCollectResult(dialog, post, it)
            }
        }

        fun onCollectResult(dialog: LoadingDialog, post: Post, deleted: Boolean) {
            dialog.dismiss()
            // Only the success path clears collectId to 0 and collectName to null. On failure the
            // post keeps its collect fields and only the error toast is shown.
            if (deleted) {
                EventBus.getDefault().post(DeleteCollectEvent(post.id))
                post.collectId = 0
                post.collectName = null
                ToastHelper.show(ResourceUtils.getString(R.string.my_collect_ope_un_save));
            } else {
                ToastHelper.show(ResourceUtils.getString(R.string.my_collect_ope_un_error))
            }
        }
    }
}
