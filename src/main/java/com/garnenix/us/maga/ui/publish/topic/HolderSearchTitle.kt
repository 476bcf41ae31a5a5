/*
 * Shows a fixed search-results title row: it binds nothing from its data and can't be selected.
 */
package com.garnenix.us.maga.ui.publish.topic

import android.view.View
import unnamed.BaseViewHolder
import unnamed.TopicSearchTitle

class HolderSearchTitle(view: View) : BaseViewHolder<TopicSearchTitle>(view) {

    override fun bindData(data: TopicSearchTitle) {}

    override fun canSelect(data: TopicSearchTitle): Boolean {
        return false
    }

}
