/*
 * Dismisses the hot-image view's preview popup on a back action from the collection popup; that
 * popup must already be set.
 */
package com.garnenix.us.maga.ui.post.review.hotimg

import com.garnenix.us.maga.ui.post.review.CustomCollectionPopup

class CollectionDismissHandler(val hotImgView: HotImgView) : CustomCollectionPopup.BackListener {

    override fun onAction() {
        hotImgView.popup!!.dismiss()
    }
}
