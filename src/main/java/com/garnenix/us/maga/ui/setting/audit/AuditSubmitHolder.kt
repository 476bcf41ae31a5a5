/*
 * Binds a row that holds only a submit button: a tap posts an AuditSubmitEvent on the default
 * EventBus for any subscriber, and binding data to the row has no effect.
 */
package com.garnenix.us.maga.ui.setting.audit

import android.view.View

import com.garnenix.us.maga.app.BaseMagaViewHolder

import unnamed.AuditSubmitEvent
import unnamed.AuditSubmitItem
import org.greenrobot.eventbus.EventBus
import unnamed.ItemAuditSubmitBinding

class AuditSubmitHolder(view: View) : BaseMagaViewHolder<AuditSubmitItem>(view) {
    /**
     * The lazy binding is first read by the click wiring in init, so it is created during
     * construction.
     */
    private val binding: ItemAuditSubmitBinding by lazy { ItemAuditSubmitBinding.bind(view) }

    init {
        binding.submitButton.setOnClickListener(this::onSubmitClick)
    }

    private fun onSubmitClick(view: View) {
        EventBus.getDefault().post(AuditSubmitEvent())
    }

    override fun onBindData(data: AuditSubmitItem) {

    }

    override fun interceptBindData(data: AuditSubmitItem): Boolean {
        return false
    }

}
