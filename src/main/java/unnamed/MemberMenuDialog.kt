package unnamed

import android.content.Context
import android.view.View
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.ui.maga.feed.viewmodel.ReportType
import com.xunzhijishu.ciyuanmao.R

/**
 * The menu of a member: block (or unblock, when already blocked) and report. Report lists the
 * member report reasons and passes the chosen reason's id and description on; onDismiss is told
 * when the menu closes.
 */
class MemberMenuDialog(
    private val context: Context,
    private val blocked: Boolean,
    private val onBlock: () -> Unit,
    private val onDismiss: () -> Unit,
    private val onReport: (Int, String, ReportType) -> Unit
) {
    fun show(anchor: View) {
        val sheet = MenuSheet.Builder(context)
            .addItem(0, 0, if (blocked) "取消拉黑" else "拉黑", true) { onBlock() }
            .addItem(1, 0, ResourceUtils.getString(R.string.comment_operation_report), true) {
                PostReportDialogs.showReasonMenu(context, ReportType.User, anchor, null, null) { ids, desc, _ ->
                    onReport(ids.firstOrNull() ?: 0, desc, ReportType.User)
                }
            }
            .build()
        sheet.setOnDismissListener(onDismiss)
        sheet.showAt(anchor)
    }
}
