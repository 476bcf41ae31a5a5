/*
 * Shows a non-cancelable confirmation dialog and turns the user's choice into a Callback call.
 * Confirming asks the activity's LoginViewModel to withdraw the pending deletion for mid and
 * token, then reports whether that succeeded. Declining reports onCancel.
 */
package unnamed

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.garnenix.us.maga.api.auth.XCAuth
import com.garnenix.us.maga.ui.auth.model.LoginViewModel

/**
 * The notice shown when an account that is being deleted signs in: the user may withdraw the
 * deletion and go on signing in, or stop.
 */
object AccountHelper {

    interface Callback {
        /**
         * gotoLogin is true once the deletion was withdrawn.
         */
        fun onAccountVerified(gotoLogin: Boolean, auth: XCAuth?)

        fun onCancel()
    }

    fun checkLoginNotify(activity: FragmentActivity, mid: Long, token: String?, callback: Callback) {
        // Scoped to the activity, so the same LoginViewModel instance is shared with anything else
        // in it that asks for one.
        val viewModel = ViewModelProvider(activity)[LoginViewModel::class.java]
        val dialog = ProtocolDialog(activity)
        dialog.setCancelable(false)
        dialog.setButtons(
            "该账号正在注销中，继续登录将撤销注销申请，是否继续登录？", "取消", "继续登录",
            object : ProtocolDialogListener {
                override fun onPositive(dialog: DialogInterface) {
                    dialog.dismiss()
                    // A null token is sent as an empty string; the first lambda runs on success
                    // and the second receives the error.
                    viewModel.cancelDestroyAccount(mid, token ?: "", {
                        callback.onAccountVerified(true, null)
                    }, {
                        ToastUtils.showError(it)
                        callback.onAccountVerified(false, null)
                    })
                }

                override fun onNegative(dialog: DialogInterface) {
                    dialog.dismiss()
                    callback.onCancel()
                }

                // Kept even though the dialog is set not cancelable, so a cancel that still
                // happens ends in onCancel too.
                override fun onCancel(dialog: DialogInterface) {
                    callback.onCancel()
                }
            })
        dialog.show()
    }
}
