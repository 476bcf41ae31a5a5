/*
 * Runs after the login flow started by blockUserWithLoginDiscover. It dismisses the result and
 * does nothing if the user is still logged out. Otherwise it asks the user to confirm blocking
 * name, using the discover cancel and confirm strings, and calls onConfirm only when the positive
 * button is pressed.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.ui.auth.AuthManager
import com.xunzhijishu.ciyuanmao.R

class DiscoverLoginCallback(private val context: Context, private val name: String, private val onConfirm: () -> Unit) : (AuthResult) -> Unit {
    override fun invoke(result: AuthResult) {
        result.dismiss()
        if (!AuthManager.isLoggedIn()) return
        if (!(context as Activity).isFinishing) {
            CommonDialog.DialogBuilder(context)
                .title(context.getString(R.string.user_block_title, name))
                .message(context.getString(R.string.user_block_info, name, name))
                .negativeButton(ResourceUtils.getString(R.string.discover_cancel), null)
                .positiveButton(ResourceUtils.getString(R.string.login_password_confirm), DiscoverConfirmClickListener({ onConfirm() }))
                .show()
        }
    }
}
