/*
 * Binds one not-like reason to a list row and, only when the reason has text, makes a tap report
 * that reason's id as uninterested through the PostActions object the adapter holds under
 * "post_action". A success toast follows only when that report's callback runs. Rows with empty
 * text get neither text nor a listener from bindData.
 */
package com.garnenix.us.maga.ui.maga.feedback

import android.text.TextUtils
import android.view.View
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.ui.maga.feed.viewmodel.DisgustPostType
import com.garnenix.us.maga.ui.maga.feed.viewmodel.PostActions
import com.xunzhijishu.ciyuanmao.R
import unnamed.BaseViewHolder
import unnamed.ItemFeedbackPostBinding
import unnamed.NotLikeReasonItem
import unnamed.ToastUtils

class FeedbackPostViewHolder(view: View) : BaseViewHolder<NotLikeReasonItem>(view) {

    val binding = ItemFeedbackPostBinding.bind(view)

    override fun bindData(data: NotLikeReasonItem) {
        if (!TextUtils.isEmpty(data.text)) {
            binding.reasonText.text = data.text
            itemView.setOnClickListener { onUninterestedClick(this, data, it) }
        }
    }

    override fun onItemLongClick(data: NotLikeReasonItem): Boolean = false

    companion object {

        fun showReportSuccessToast() {
            ToastUtils.showMessage(ResourceUtils.getString(R.string.report_success_toast))
        }

        fun onUninterestedClick(holder: FeedbackPostViewHolder, item: NotLikeReasonItem, view: View) {
            // If the adapter has no "post_action" entry or it holds another type, the cast yields
            // null and the tap reports nothing and shows no toast.
            val postActions = holder.getFlowAdapter().mExtend["post_action"] as? PostActions
            // The single id is wrapped in a one-element array, and the toast is shown only from
            // the callback passed to disgustPost.
            postActions?.disgustPost(arrayOf(item.id), disgustType = DisgustPostType.Uninterested) { showReportSuccessToast() }
        }
    }

}
