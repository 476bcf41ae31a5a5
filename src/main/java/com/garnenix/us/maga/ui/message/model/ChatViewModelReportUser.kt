/*
 * Reports a user from a chat with the first selected reason, or -1 when none is chosen, plus
 * optional text, then shows a toast; failures print the stack trace and also show a toast.
 */
package com.garnenix.us.maga.ui.message.model

import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.ui.maga.feed.viewmodel.ReportType
import com.xunzhijishu.ciyuanmao.R
import unnamed.ToastUtils

/**
 * 举报用户
 */
suspend fun reportUser(reasonArray: Array<Int>, model: ChatViewModel, uid: Long, reasonInput: String?) {
    try {
        val reason = if (reasonArray.isEmpty()) -1 else reasonArray[0]
        getReportRepository(model).reportUser(uid, ReportType.Chat, reason!!, reasonInput)

        ToastUtils.show(ResourceUtils.getString(R.string.report_success_toast))

    } catch (ignore: Throwable) {
        ignore.printStackTrace()
        ToastUtils.show(ResourceUtils.getString(R.string.report_user_success))
    }
}
