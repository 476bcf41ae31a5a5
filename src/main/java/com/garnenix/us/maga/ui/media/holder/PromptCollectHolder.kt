/*
 * A title cell for the collection list that inflates its layout but binds no data from the entity;
 * it accepts every title entity.
 */
package com.garnenix.us.maga.ui.media.holder

import android.view.View
import unnamed.BaseViewHolder
import unnamed.PromptCollectBinding
import unnamed.CollectTitleEntity

class PromptCollectHolder(view: View) : BaseViewHolder<CollectTitleEntity>(view) {
    private val binding = PromptCollectBinding.bind(view)

    override fun bindItem(data: CollectTitleEntity) {
        // nothing to do.
    }

    override fun isForItem(data: CollectTitleEntity): Boolean = true
}
