package com.garnenix.us.maga.ui.maga.post.holder

import android.view.View
import unnamed.BaseViewHolder
import unnamed.ReviewAdBinding
import unnamed.ReviewAdModel

class ReviewAdHolder(view: View) : BaseViewHolder<ReviewAdModel>(view) {
    private val binding = ReviewAdBinding.bind(itemView)

    /**
     * Both overrides only pass through to the base class.
     */
    override fun onAttached() {
        super.onAttached()
    }

    override fun onDetached() {
        super.onDetached()
    }

    override fun bindData(data: ReviewAdModel) {

    }

    override fun onItemLongClick(data: ReviewAdModel): Boolean {
        return false
    }
}
