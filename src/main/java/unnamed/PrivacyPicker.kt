/*
 * Shows a two-item popup menu at an anchor view, with the remembered choice checked. On a click it
 * stores the new choice and passes onlyMe to the listener. selectPublic and selectOnlyMe only set
 * which item is checked the next time the menu is shown.
 */
package unnamed

import android.content.Context
import android.view.Menu
import android.view.View
import android.widget.PopupMenu
import com.xunzhijishu.ciyuanmao.R

/**
 * Picks who sees an item of the profile: everyone or only me. The choice is reported as onlyMe.
 */
class PrivacyPicker(private val context: Context) {
    private var onlyMe = false
    private var onSelected: ((Boolean) -> Unit)? = null

    fun selectPublic() {
        onlyMe = false
    }

    fun selectOnlyMe() {
        onlyMe = true
    }

    fun setOnSelected(listener: (Boolean) -> Unit) {
        onSelected = listener
    }

    fun show(anchor: View) {
        val popup = PopupMenu(context, anchor)
        popup.menu.add(0, ITEM_PUBLIC, 0, R.string.privacy_setting_public).isChecked = !onlyMe
        popup.menu.add(0, ITEM_ONLY_ME, 1, R.string.privacy_setting_only_me).isChecked = onlyMe
        // The group is made checkable and exclusive, so the two items act as radio choices and
        // only one shows as checked.
        popup.menu.setGroupCheckable(0, true, true)
        popup.setOnMenuItemClickListener { item ->
            onlyMe = item.itemId == ITEM_ONLY_ME
            onSelected?.invoke(onlyMe)
            // Returning true marks the click as handled.
            true
        }
        popup.show()
    }

    private companion object {
        const val ITEM_PUBLIC = Menu.FIRST
        const val ITEM_ONLY_ME = Menu.FIRST + 1
    }
}
