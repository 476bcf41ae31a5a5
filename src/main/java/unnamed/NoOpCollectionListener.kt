/*
 * Image selection listener that ignores every click on a collection image, for places that require
 * a listener.
 */
package unnamed

import com.garnenix.us.maga.api.entity.CollectImg
import com.garnenix.us.maga.ui.post.review.CustomCollectionPopup

/**
 * No-op implementation of [CustomCollectionPopup.ImgSelectListener].
 */
class NoOpCollectionListener : CustomCollectionPopup.ImgSelectListener {
    override fun onImgClick(selectCollectImg: CollectImg) {
    }
}
