/*
 * Renders the placeholder for a removed post according to deleteStatus. Status 1 shows the unlike
 * tip with an undo button, and status 3 shows the report feedback hint with no undo.
 */
package com.garnenix.us.maga.ui.maga.feed.holder

import android.view.View
import com.garnenix.us.maga.api.entity.Post
import unnamed.DeletedPostBinding
import com.xunzhijishu.ciyuanmao.R
import com.garnenix.us.maga.getString
import unnamed.BaseViewHolder

class DeletedPostViewHolder(view: View) : BaseViewHolder<Post>(view) {
    val binding = DeletedPostBinding.bind(view)

    override fun accept(data: Post): Boolean = false

    override fun bind(data: Post) {
        // Any other deleteStatus sets nothing, so the text and button keep whatever state the
        // recycled view last had.
        when (data.deleteStatus) {
            1 -> {
                binding.tipText.text = getString(R.string.post_operation_unlike_tip)
                binding.undoButton.visibility = View.VISIBLE
                binding.undoButton.setOnClickListener {
                    onUnlikeClick(data, this, it)
                }
            }
            3 -> {
                binding.tipText.text = getString(R.string.hint_report_feedback)
                binding.undoButton.visibility = View.GONE
            }
        }
    }

    companion object {
        fun onUnlikeClick(post: Post, holder: DeletedPostViewHolder, view: View) {
            // Undo resets deleteStatus to 0 and asks the adapter to refresh this holder's
            // position.
            post.deleteStatus = 0
            holder.adapter.itemChanged(holder.position)
        }
    }
}
