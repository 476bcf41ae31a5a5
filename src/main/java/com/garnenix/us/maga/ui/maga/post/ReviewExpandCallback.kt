/*
 * A tap on the review text opens CommentDetail with the parent review, its pid, the review view's
 * tid and the "postdetail" source, while other gestures do nothing.
 */
package com.garnenix.us.maga.ui.maga.post

import com.garnenix.us.maga.ui.widget.expand.ExpandableTextView

class ReviewExpandCallback(private val view: ExpandableTextView, private val reviewView: ReviewView) : ExpandableTextView.ExpandListener {
    override fun onExpandChanged(isExpand: Boolean) {
    }

    override fun onTap() {
        CommentDetail.start(view.context, reviewView.dataParent, reviewView.dataParent.pid, reviewView.tid, "postdetail")
    }

    override fun onDoubleTap() {

    }

    override fun onLongPress() {

    }

}
