/*
 * Draws one topic category row, styled as selected when its id is in the adapter's tracked set.
 */
package com.garnenix.us.maga.ui.post.topic

import android.graphics.Typeface
import android.view.View
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.ui.post.entity.TopicClassify
import com.xunzhijishu.ciyuanmao.R
import unnamed.BaseViewHolder
import unnamed.IvItemTopicCategoryBinding

class TopicClassifyHolder(view: View) : BaseViewHolder<TopicClassify>(view) {

  private val binding = IvItemTopicCategoryBinding.bind(view)

  override fun bindData(data: TopicClassify) {

    // The selected ids live in the adapter's extend map under "RV_TRACKER". If the entry is
    // missing or is not a HashSet, the row shows as unselected.
    val rvTrackerRaw = adapter.mExtend["RV_TRACKER"]
    val rvTracker = rvTrackerRaw as? HashSet<Long?>
    val isSelect = rvTracker != null && rvTracker.contains(data.classifyId)

    binding.tvName.setText(data.name)
    // Each branch sets background, text colour, weight and indicator. This way a recycled row
    // never keeps the other state's styling.
    if (isSelect) {
      binding.root.setBackgroundResource(R.drawable.bg_sheet_topic_menu)
      binding.tvName.setTextColor(ResourceUtils.getColor(R.color.CH_1))
      binding.tvName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
      binding.selectedIndicator.setVisibility(View.VISIBLE)

    } else {
      binding.root.setBackground(null)
      binding.tvName.setTextColor(ResourceUtils.getColor(R.color.CT_4))
      binding.tvName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
      binding.selectedIndicator.setVisibility(View.GONE)
    }

  }

  override fun onItemLongClick(data: TopicClassify): Boolean {
    return false
  }

}
