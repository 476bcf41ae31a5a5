/*
 * Binds one report Option to a list row, showing its description and selection state. Partial
 * updates change the selection only when it differs from the view, and always report that they
 * handled the update.
 */
package com.garnenix.us.maga.ui.maga.feed.view.ads.holder

import android.view.View
import com.garnenix.us.maga.api.entity.Option
import unnamed.AdsReportItemBinding
import unnamed.BaseViewHolder

class AdsReportHolder(view: View) : BaseViewHolder<Option>(view) {
    private val binding = AdsReportItemBinding.bind(view)

    override fun onPartialUpdate(data: Option): Boolean {
        if (data.isSelect != binding.selectView.isSelected) {
            binding.selectView.isSelected = data.isSelect
        }
        return true
    }

    override fun bindData(data: Option) {
        binding.descText.text = data.desc
        binding.selectView.isSelected = data.isSelect
    }
}
