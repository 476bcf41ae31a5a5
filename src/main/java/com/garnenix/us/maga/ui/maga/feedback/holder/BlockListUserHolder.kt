/*
 * Shows a blocked member's avatar and nickname in a list row. The unblock button passes the row's
 * position and the member id to the ExtentListener that the hosting screen registered on the
 * adapter under "extent_listener". The screen then does the unblock and removes the row.
 */
package com.garnenix.us.maga.ui.maga.feedback.holder

import android.view.View
import com.garnenix.us.maga.api.entity.Member
import unnamed.BaseViewHolder
import unnamed.ExtentListener
import unnamed.ImageLoader2
import unnamed.ItemBlockListUserBinding

class BlockListUserHolder(view: View) : BaseViewHolder<Member>(view) {

    val binding = ItemBlockListUserBinding.bind(view)

    override fun bindData(data: Member) {
        val img = binding.avatar
        ImageLoader2.loadAvatar(img, data)

        binding.nick.setNick(data)


        binding.unblock.setOnClickListener { onUnblockClick(this, data, it) }
    }

    override fun onItemLongClick(data: Member): Boolean = false

    companion object {
        fun onUnblockClick(holder: BlockListUserHolder, member: Member, view: View) {
            // Without a listener under this key the cast yields null and the tap does nothing.
            val extentListener = holder.getFlowAdapter().mExtend["extent_listener"] as? ExtentListener
            extentListener?.onUnblock(holder.position(), member.id)
        }
    }
}
