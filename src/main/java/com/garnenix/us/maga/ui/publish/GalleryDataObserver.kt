/*
 * Reacts to gallery items being removed. When no non-LocalMedia entry is left, it restores the add
 * item. When nothing is picked, it clears the selected state of the attachment buttons. In every
 * case it then syncs the draft media and hides the keyboard.
 */
package com.garnenix.us.maga.ui.publish

import androidx.recyclerview.widget.RecyclerView
import com.garnenix.us.maga.upload.LocalMedia

class GalleryDataObserver(private val activity: PublishActivity) :
    RecyclerView.AdapterDataObserver() {
    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        super.onItemRangeRemoved(positionStart, itemCount)
        // Returns early while the activity has no gallery adapter.
        if (activity.galleryAdapter == null) {
            return
        }
        val currentList = activity.galleryAdapter!!.list.toMutableList()
        // Holds the entries that are not LocalMedia, such as the add item; it is empty when only
        // picked media remain.
        val galleryMedias =
            currentList.filter { it !is LocalMedia }.toMutableList()
        // Only media left: append the add item again
        if (galleryMedias.isEmpty()) {
            val addItem = activity.createGalleryAddItem()
            galleryMedias.add(addItem)
            currentList.add(addItem)
            activity.galleryAdapter!!.itemsReset(currentList)
        }
        // Nothing counts as selected when the list is empty or its single entry is a non-media
        // item, e.g. a list holding only the add item.
        val noMediaSelected = currentList.isEmpty() ||
                (galleryMedias.isNotEmpty() && currentList.size == 1)
        if (noMediaSelected) {
            activity.binding.pickImage.isSelected = false
            activity.binding.addPoll.isSelected = false
            activity.binding.addLink.isSelected = false
            activity.binding.pickVideo.isSelected = false
        }
        activity.syncDraftMedia()
        activity.hideKeyboard()
    }
}
