/*
 * A square grid cell that lets the user add local images to a collection. bindItem sizes the cell
 * and stores the entity. bindSelectState reads that entity, so it must run after bindItem; it
 * either makes the button open the picker or turns the button off. pickMedia asks for permissions,
 * then opens the picker, and either hands each chosen item to the listener or reports a cancel.
 */
package com.garnenix.us.maga.ui.media.holder

import android.app.Activity
import android.view.View
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.ui.post.review.CustomCollectionPopup
import com.garnenix.us.maga.util.CommonUIUtils
import com.zhihu.matisse.internal.entity.Item
import unnamed.AlbumCollectBinding
import unnamed.CollectAddEntity
import unnamed.BaseViewHolder
import unnamed.MediaPicker
import unnamed.PermissionCallback
import unnamed.PermissionUtils

class AlbumCollectHolder(view: View) : BaseViewHolder<CollectAddEntity>(view) {
    private val binding = AlbumCollectBinding.bind(view)
    /**
     * Passed to the picker on every call as its list of pre-selected items.
     */
    private val selectedItems = ArrayList<Item>()
    private lateinit var mData: CollectAddEntity

    override fun bindItem(data: CollectAddEntity) {
        // The width is a quarter of the short screen side minus 120dp. For example, 1080px at
        // density 3 gives (1080 - 360) / 4 = 180px. The same value is used for the height, so the
        // cell stays square.
        val w = (CommonUIUtils.shortSide - ActivityUtils.dpToPx(120F).toInt()) / 4
        itemView.layoutParams.apply {
            width = w
            height = w
        }

        this.mData = data
    }

    override fun isForItem(data: CollectAddEntity): Boolean = true

    fun bindSelectState(listener: CustomCollectionPopup.SelectLocalImgListener?) {
        // Each branch sets both the selected state and the click listener, so a recycled holder
        // never keeps the handler from its earlier item.
        if (mData.isEnabled()) {
            binding.selectButton.isSelected = false

            binding.selectButton.setOnClickListener {
                pickMedia(listener)
            }
        } else {
            binding.selectButton.isSelected = true
            binding.selectButton.setOnClickListener { }
        }
    }

    private fun pickMedia(listener: CustomCollectionPopup.SelectLocalImgListener?) {
        PermissionUtils.checkPermissions(context as Activity, object : PermissionCallback {
            override fun onGranted() {
                // The picker opens only when a current activity is found for this context;
                // otherwise the grant has no effect.
                if (ActivityUtils.getCurrentActivity(context) != null) {
                    MediaPicker.pick(context as Activity, selectedItems, 307, 1, { _, _, data ->
                        val list = MediaPicker.getMediaList(data)

                        // Each result item goes out in its own single-element list, so picking
                        // several items calls onSelected once per item.
                        list.forEach {
                            listener?.onSelected(arrayListOf(it))
                        }
                    }, { _, _, _ ->
                        listener?.onCancel()
                    })
                }
            }
        })
    }
}
