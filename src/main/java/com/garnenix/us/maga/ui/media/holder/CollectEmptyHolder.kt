/*
 * A footer cell for the collection list that inflates its layout but shows no data from the
 * entity; it accepts every footer entity.
 */
package com.garnenix.us.maga.ui.media.holder

import android.view.View
import unnamed.BaseViewHolder
import unnamed.CollectEmptyBinding
import unnamed.CollectFooterEntity

class CollectEmptyHolder(view: View) : BaseViewHolder<CollectFooterEntity>(view) {
    private val binding = CollectEmptyBinding.bind(view)

    override fun bindItem(data: CollectFooterEntity) {
        // nothing to do.
    }

    override fun isForItem(data: CollectFooterEntity): Boolean = true

}
