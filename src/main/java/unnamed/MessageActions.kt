/*
 * Turns the menu choice for one chat message into its effect by matching the action code. Copy
 * works at once on the system clipboard and confirms it with a toast. Delete and report take
 * effect elsewhere, through events on the default EventBus; report posts only once its dialog
 * returns a reason.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.ui.maga.feed.viewmodel.ReportType
import com.garnenix.us.maga.ui.message.entity.ChatMessage
import com.xunzhijishu.ciyuanmao.R
import org.greenrobot.eventbus.EventBus

/**
 * Carries out an action of the chat message menu: copy puts the text on the clipboard, delete and
 * report (after its reason is chosen) are posted to the chat screen as DeleteEvent and ReportEvent.
 */
object MessageActions {
    const val ACTION_COPY = 1
    const val ACTION_DELETE = 2
    const val ACTION_REPORT = 3

    fun onMenuAction(context: Context, message: ChatMessage, action: Int) {
        when (action) {
            ACTION_COPY -> {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // A null content is copied as an empty string, so the clip is always set.
                clipboard.setPrimaryClip(ClipData.newPlainText("chat", message.content ?: ""))
                ToastUtils.showShortToast(ResourceUtils.getString(R.string.hint_copy_share))
            }
            ACTION_DELETE -> EventBus.getDefault().post(DeleteEvent(message))
            // Only the first chosen reason is posted, or -1 when the list is empty; the dialog's
            // third callback value is ignored. Any code other than the three constants does
            // nothing.
            ACTION_REPORT -> PostReportDialogs.showReportDialog(context, ReportType.Chat, null, message, "chat") { reasons, custom, _ ->
                EventBus.getDefault().post(ReportEvent(message, reasons.firstOrNull() ?: -1, custom))
            }
        }
    }
}
