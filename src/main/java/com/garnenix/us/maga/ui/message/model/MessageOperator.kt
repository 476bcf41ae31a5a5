package com.garnenix.us.maga.ui.message.model

import android.content.Context
import android.view.View
import com.garnenix.us.maga.ResourceUtils
import com.xunzhijishu.ciyuanmao.R
import kotlinx.coroutines.launch
import unnamed.CommonDialog

/**
 * The long-press action of a notice row: after confirmation the notice is deleted from the device
 * and onRemoved takes the row away.
 */
class MessageOperator(private val context: Context?) {

    private val repository = MessageRepository()

    fun operate(data: Any, view: View, onRemoved: () -> Unit) {
        CommonDialog.DialogBuilder(context ?: view.context)
            .setMessage(ResourceUtils.getString(R.string.delete_message_confirm_hint))
            .setNegativeButton(ResourceUtils.getString(R.string.my_collect_delete_cancel), null)
            .setPositiveButton(ResourceUtils.getString(R.string.my_collect_delete_confirm)) {
                MessageRepository.dispatcher.launch {
                    repository.deleteLocalMessage(data)
                }
                onRemoved()
            }
            .show()
    }
}
