package com.garnenix.us.maga.ui.publish.topic

import android.view.View
import unnamed.BaseViewHolder
import unnamed.SearchTitleItem

class HolderSearchTitle(view: View) : BaseViewHolder<SearchTitleItem>(view) {

    /**
     * The title row shows fixed layout only, so binding sets nothing.
     */
    override fun bindData(data: SearchTitleItem) {}

    override fun canSelect(data: SearchTitleItem): Boolean {
        return false
    }

}
