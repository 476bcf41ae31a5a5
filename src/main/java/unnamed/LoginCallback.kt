/*
 * Runs after the login flow started by blockUserWithLogin. It dismisses the result and stops if
 * the user is still logged out. Otherwise it shows the block confirmation for name with the
 * generic cancel and confirm strings, and calls onConfirm only on the positive button.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.ui.auth.AuthManager
import com.xunzhijishu.ciyuanmao.R

class LoginCallback(private val context: Context, private val name: String, private val onConfirm: () -> Unit) : (AuthResult) -> Unit {
    override fun invoke(result: AuthResult) {
        result.dismiss()
        if (!AuthManager.isLoggedIn()) return
        if (!(context as Activity).isFinishing) {
            CommonDialog.DialogBuilder(context)
                .title(context.getString(R.string.user_block_title, name))
                .message(context.getString(R.string.user_block_info, name, name))
                .negativeButton(ResourceUtils.getString(R.string.cancel), null)
                .positiveButton(ResourceUtils.getString(R.string.confirm), ConfirmClickListener({ onConfirm() }))
                .show()
        }
    }
}
