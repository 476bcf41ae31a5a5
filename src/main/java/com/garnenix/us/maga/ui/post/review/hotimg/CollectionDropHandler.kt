/*
 * Opens the preview popup for a tapped hot-image cell. It places the popup by the cell's grid
 * column, using HotImgView's offset math and its soft height. The delete callback does nothing.
 */
package com.garnenix.us.maga.ui.post.review.hotimg

import android.view.View
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.api.entity.CollectImg
import com.garnenix.us.maga.api.entity.HotImg
import com.garnenix.us.maga.ui.media.holder.HotImgHolder
import com.garnenix.us.maga.ui.post.review.CustomCollectionPopup
import com.garnenix.us.maga.util.CommonUIUtils

class CollectionDropHandler(val hotImgView: HotImgView, val holder: HotImgHolder) :
    CustomCollectionPopup.CollectItemListener {

    override fun onShowPreview(mData: CollectImg?, view: View, hotData: HotImg?) {

        // calc x、yOffset
        val size = (CommonUIUtils.shortSide - ActivityUtils.dpToPx(24f).toInt()) / 4

        // size is one grid cell's width: the short screen side minus 24dp, shared over the four
        // columns. offsetType 1 asks for the horizontal shift for this cell's column.
        val xOffset = hotImgView.getItemOffset(
            148f, 2f, holder.bindingAdapterPosition, size.toFloat(), 1
        )
        // offsetType 2 gives the vertical shift. Only columns 0 and 1 get a non-zero value.
        val yOffset = hotImgView.getItemOffset(
            148f, 2f, holder.bindingAdapterPosition, size.toFloat(), 2
        )

        val navigationBarHeight = CommonUIUtils.getNavigationBarHeight(hotImgView.getContext())
        // The y argument is the gap from the view's top up to softHeight, plus the navigation bar
        // height. Both popup and anchorView must be non-null here.
        hotImgView.popup!!.show(hotImgView.anchorView!!, null, hotData, view.x.toInt() + xOffset, (hotImgView.softHeight - view.y + navigationBarHeight).toInt(), yOffset)
    }

    override fun onDelete() {

    }
}
