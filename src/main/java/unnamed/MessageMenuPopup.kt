/*
 * Builds and shows a PopupMenu at the pressed message and passes the chosen item's id to onAction.
 * The item ids are the MessageActions action codes, so onAction can hand the id straight on. The
 * two public entry points differ only in whether Report is offered and on which side the menu
 * opens.
 */
package unnamed

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.PopupMenu
import com.garnenix.us.maga.ResourceUtils
import com.xunzhijishu.ciyuanmao.R

/**
 * The long-press menu of a chat message; onAction gets the chosen MessageActions action. show is
 * for a message of the other member (it can be reported), showRight for one's own.
 */
class MessageMenuPopup(private val context: Context, private val onAction: (Int) -> Unit) {

    fun show(anchor: View, isImage: Boolean) = show(anchor, isImage, true, Gravity.START)

    fun showRight(anchor: View, isImage: Boolean) = show(anchor, isImage, false, Gravity.END)

    private fun show(anchor: View, isImage: Boolean, canReport: Boolean, gravity: Int) {
        // The gravity puts the menu at the anchor's start edge for the other member's message and
        // at the end edge for one's own.
        val popup = PopupMenu(context, anchor, gravity)
        // Pictures have no text to copy.
        if (!isImage) {
            popup.menu.add(0, MessageActions.ACTION_COPY, 0, ResourceUtils.getString(R.string.comment_operation_copy))
        }
        // The order values 0, 1 and 2 keep Copy, Delete and Report in that order, whichever of
        // them are present.
        popup.menu.add(0, MessageActions.ACTION_DELETE, 1, ResourceUtils.getString(R.string.comment_operation_delete))
        if (canReport) {
            popup.menu.add(0, MessageActions.ACTION_REPORT, 2, ResourceUtils.getString(R.string.comment_operation_report))
        }
        popup.setOnMenuItemClickListener { item ->
            onAction(item.itemId)
            // Returning true marks the click as handled.
            true
        }
        popup.show()
    }
}
