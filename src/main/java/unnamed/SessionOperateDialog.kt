/*
 * Shows a bottom sheet of actions for one MessageItem and turns a tap into an EventBus event. A
 * view with id delete posts SessionOperateEvent code 2, a view with id remove posts code 1, and
 * every tap dismisses the sheet.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.xunzhijishu.ciyuanmao.R
import org.greenrobot.eventbus.EventBus

object SessionOperateDialog {
    @JvmStatic
    fun showOperateDialog(context: Context, session: MessageItem) {
        val binding = SessionOperateDialogBinding.bind(LayoutInflater.from(context).inflateView(R.layout.layout_session_operate_dialog))
        val dialog = CommentBottomSheetDialog.createDialog(context, binding.root)
        // One listener serves all three buttons and switches on the tapped view's id. Any other id
        // only dismisses the sheet.
        val onClick = { v: View -> onOperateClick(session, dialog, v) }
        binding.deleteButton.setOnClickListener(onClick)
        binding.removeButton.setOnClickListener(onClick)
        binding.cancelButton.setOnClickListener(onClick)
        // Any exception from show is logged and swallowed, so the caller continues without the
        // dialog.
        try {
            dialog.show()
        } catch (e: Exception) {
            DebugLogUtil.d(e)
        }
    }

    private fun onOperateClick(session: MessageItem, dialog: BottomSheetDialog, v: View) {
        when(v.id) {
            R.id.delete -> {
                EventBus.getDefault().post(SessionOperateEvent(2, session))
            }
            R.id.remove -> {
                EventBus.getDefault().post(SessionOperateEvent(1, session))
            }
        }
        dialog.dismiss()
    }
}
