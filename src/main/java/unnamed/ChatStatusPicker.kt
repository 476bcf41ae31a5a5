/*
 * Shows a popup menu of the four chat permission values with the current one checked, and passes
 * the picked value to the listener set by setOnSelected.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.PopupMenu
import com.garnenix.us.maga.ui.member.entity.PrivacySettingConfig.Companion.ChatConfig
import com.xunzhijishu.ciyuanmao.R

/**
 * Picks who may start a chat: everyone, the people I follow, friends or no one (the ChatConfig
 * values).
 */
class ChatStatusPicker(private val context: Context) {
    private var onSelected: ((Int) -> Unit)? = null

    fun setOnSelected(listener: (Int) -> Unit) {
        onSelected = listener
    }

    fun show(anchor: View, status: Int) {
        val popup = PopupMenu(context, anchor)
        val choices = listOf(
            ChatConfig.EVERYONE to R.string.privacy_setting_chat_everyone,
            ChatConfig.MyFollowing to R.string.privacy_setting_chat_following,
            ChatConfig.FRIENDS to R.string.privacy_setting_chat_friends,
            ChatConfig.NO_ONE to R.string.privacy_setting_chat_no_one,
        )
        // The menu item id and order are both the list index, which the click handler maps back to
        // a value, e.g. tapping the third item yields ChatConfig.FRIENDS.
        choices.forEachIndexed { order, (value, title) ->
            popup.menu.add(0, order, order, title).isChecked = value == status
        }
        // Makes the group exclusive, so the items show as single-choice; if status matches no
        // value, none is checked.
        popup.menu.setGroupCheckable(0, true, true)
        popup.setOnMenuItemClickListener { item ->
            onSelected?.invoke(choices[item.itemId].first)
            // Returning true marks the click as handled.
            true
        }
        popup.show()
    }
}
