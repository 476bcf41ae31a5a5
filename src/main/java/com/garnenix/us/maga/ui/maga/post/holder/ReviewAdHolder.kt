/*
 * Holds an ad row in a review list. It creates its view binding once, and its bind, attach and
 * detach steps add nothing beyond the base class.
 */
package com.garnenix.us.maga.ui.maga.post.holder

import android.view.View
import unnamed.BaseViewHolder
import unnamed.ReviewAdBinding
import unnamed.ReviewAdData

class ReviewAdHolder(view: View) : BaseViewHolder<ReviewAdData>(view) {
    private val binding = ReviewAdBinding.bind(itemView)

    override fun onAttached() {
        super.onAttached()
    }

    override fun onDetached() {
        super.onDetached()
    }

    override fun bindData(data: ReviewAdData) {

    }

    override fun onItemLongClick(data: ReviewAdData): Boolean {
        return false
    }
}
