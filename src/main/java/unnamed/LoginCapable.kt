package unnamed

import android.content.Context
import android.content.Intent
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.auth.LoginMultiPlatformActivity

/**
 * An activity that can start a screen (usually login) and hand its result to a callback; see
 * [LoginLauncher]. BaseActivity is one.
 */
interface LoginCapable {

    fun launchForResult(intent: Intent, callback: (AuthResult) -> Unit)

    companion object {
        /**
         * Runs action at once when logged in; otherwise starts login (with "from" set) from the
         * context's activity and runs action when login returns logged in. Nothing happens when
         * that activity cannot start login.
         */
        @JvmStatic
        fun check(event: Any?, context: Context?, from: String, action: (() -> Unit)?) {
            if (AuthManager.isLoggedIn()) {
                action?.invoke()
                return
            }
            try {
                val activity = ActivityStackUtils.findActivity(context)
                if (activity is LoginCapable) {
                    val intent = Intent(activity, LoginMultiPlatformActivity::class.java)
                    intent.putExtra("from", from)
                    LoginLauncher.launch(activity, intent) { if (AuthManager.isLoggedIn()) action?.invoke() }
                        .onError(LoginFailureHandler())
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                Logger.error("tryActionWithLogin", e)
            }
        }
    }
}
