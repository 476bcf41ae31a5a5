/*
 * Opens the image preview popup for a tapped cell in the hot image grid. It places the popup next
 * to that cell. The horizontal offsets come from HotImgNewView.computeOffset for the cell's
 * column, and the vertical position uses the view's softHeight and anchorView. anchorView must be
 * set before a preview is shown, because the !! throws if it is null.
 */
package com.garnenix.us.maga.ui.post.review.hotimg

import android.view.View
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.api.entity.CollectImg
import com.garnenix.us.maga.api.entity.HotImg
import com.garnenix.us.maga.ui.media.holder.HotImgHolder
import com.garnenix.us.maga.ui.post.review.CustomCollectionPopup
import com.garnenix.us.maga.util.CommonUIUtils

class HotImgCollectItemListener(
    private val outer: HotImgNewView,
    private val holder: HotImgHolder,
) : CustomCollectionPopup.CollectItemListener {

    override fun onShowPreview(mData: CollectImg?, view: View, hotData: HotImg?) {
        val width = CommonUIUtils.getScreenWidth()
        // Width of one of the four grid cells after 120dp is taken off the screen width; for
        // example, with a 1080px screen and dpToPx(120f) at 360, this is (1080 - 360) / 4 = 180.
        val holderWidth = (width - ActivityUtils.dpToPx(120f).toInt()) / 4
        // Model 1 gives the x shift added to the cell's x; model 2 is passed to the popup as its
        // own offset.
        val offsetX = outer.computeOffset(
            148f,
            2f,
            holder.position(),
            holderWidth.toFloat(),
            1
        )
        val popOffsetX = outer.computeOffset(
            148f,
            2f,
            holder.position(),
            holderWidth.toFloat(),
            2
        )
        val nbHeight = CommonUIUtils.getNavigationBarHeight(outer.context)
        outer.popup.show(
            outer.anchorView!!,
            null,
            hotData,
            view.x.toInt() + offsetX,
            (outer.softHeight - view.y + nbHeight).toInt(),
            popOffsetX
        )
    }

    override fun onDelete() {
    }
}
