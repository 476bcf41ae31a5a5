/*
 * Binds the empty-state row. It fixes the row's height at 300dp and shows the data's hint text, or
 * a default string when that text is empty.
 */
package com.garnenix.us.maga.ui.post.review

import android.content.res.Resources
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import com.garnenix.us.maga.ui.post.entity.CommonEmptyHolderData
import com.xunzhijishu.ciyuanmao.R
import unnamed.BaseViewHolder
import unnamed.CommonEmptyBinding

class CommonEmptyHolder(view: View) :
    BaseViewHolder<CommonEmptyHolderData>(view) {
    val binding: CommonEmptyBinding = CommonEmptyBinding.bind(
        view
    )

    override fun isSelectable(data: CommonEmptyHolderData): Boolean {
        return false
    }

    override fun bindData(data: CommonEmptyHolderData) {
        val layoutParams = binding.root.layoutParams
        // Uses the system display metrics, so the 300dp turns into pixels with the device density,
        // not the context's.
        val height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 300f, Resources.getSystem().displayMetrics
        ).toInt()
        layoutParams.height = height
        // TextUtils.isEmpty covers both null and "", and either case falls back to the default
        // string.
        if (!TextUtils.isEmpty(data.hintText)) {
            binding.tvHint.text = data.hintText
        } else {
            binding.tvHint.setText(R.string.hint_empty_no_comments)
        }
    }


}
