/*
 * Shows the end-of-list message, using the item's own content text when it has one.
 */
package com.garnenix.us.maga.ui.member.holder

import android.view.View
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.app.BaseMagaViewHolder
import com.garnenix.us.maga.ui.member.entity.NoMoreData
import com.xunzhijishu.ciyuanmao.R
import unnamed.NoMoreDataBinding

class NoMoreDataHolder(view: View): BaseMagaViewHolder<NoMoreData>(view) {

    lateinit var binding: NoMoreDataBinding

    init {
        binding = NoMoreDataBinding.bind(view)
    }

    override fun bind(data: NoMoreData) {
        // A null content falls back to the member_no_more_data string resource.
        binding.contentText.setText(data.content ?: ResourceUtils.getString(R.string.member_no_more_data))
    }

    /**
     * Returns false for every item, so none is reported as unchanged.
     */
    override fun areContentsTheSame(data: NoMoreData): Boolean {
        return false
    }
}
