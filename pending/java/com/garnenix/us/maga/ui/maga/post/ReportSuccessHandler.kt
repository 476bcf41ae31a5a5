/*
 * Shows the report-success toast, then lets the post detail screen run its own success step.
 */
package com.garnenix.us.maga.ui.maga.post

import com.garnenix.us.maga.ResourceUtils
import com.xunzhijishu.ciyuanmao.R

import unnamed.ToastUtils

internal suspend fun PostDetailActivity.reportSuccessHandler() {
    ToastUtils.show(ResourceUtils.getString(R.string.report_success_toast))
    onReportSuccess()
}
