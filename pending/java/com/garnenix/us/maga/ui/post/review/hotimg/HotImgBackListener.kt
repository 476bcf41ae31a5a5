/*
 * Dismisses the shared image preview popup of the owning HotImgNewView when a back action arrives.
 */
package com.garnenix.us.maga.ui.post.review.hotimg

import com.garnenix.us.maga.ui.post.review.CustomCollectionPopup

class HotImgBackListener(private val outer: HotImgNewView) : CustomCollectionPopup.BackListener {

    override fun onAction() {
        outer.popup.dismiss()
    }
}
