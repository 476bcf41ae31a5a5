/*
 * Builds a two-item menu sheet at the given view: one item runs onReport, the other onBlock.
 * blocked only changes the second item's text, so onBlock itself must decide between blocking and
 * unblocking.
 */
package unnamed

import android.content.Context
import android.view.View
import com.garnenix.us.maga.ResourceUtils
import com.xunzhijishu.ciyuanmao.R

/**
 * The menu of a member: report, and block (or unblock when [blocked]).
 */
class ReportOptionsDialog(
    private val context: Context,
    private val blocked: Boolean,
    private val onReport: () -> Unit,
    private val onBlock: () -> Unit
) {

    fun show(anchor: View) {
        val blockText = if (blocked) "取消拉黑" else "拉黑"
        MenuSheet.Builder(context)
            .addItem(0, R.drawable.ic_report_post, ResourceUtils.getString(R.string.comment_operation_report), true, { onReport() })
            .addItem(1, R.drawable.ic_post_block, blockText, true, { onBlock() })
            .build()
            .showAt(anchor)
    }
}
