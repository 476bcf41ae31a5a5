/*
 * Builds a fresh PopupMenu on every show, with two items whose ids are the codes onItem receives.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.PopupMenu
import com.garnenix.us.maga.ResourceUtils
import com.xunzhijishu.ciyuanmao.R

/**
 * The "more" menu of a collection folder: onItem gets 0 to rename the folder, 1 to delete it.
 */
class MorePopupMenu(private val context: Context, private val onItem: (Int) -> Unit) {

    fun show(anchor: View) {
        val popup = PopupMenu(context, anchor)
        popup.menu.add(0, 0, 0, ResourceUtils.getString(R.string.my_collect_dialog_update_name))
        popup.menu.add(0, 1, 1, ResourceUtils.getString(R.string.my_collect_delete_confirm))
        // Every click is passed on by its id and returns true to mark the click as consumed.
        popup.setOnMenuItemClickListener { item ->
            onItem(item.itemId)
            true
        }
        popup.show()
    }
}
