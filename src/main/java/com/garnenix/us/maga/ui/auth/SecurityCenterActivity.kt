/*
 * Builds the security-center screen: it inflates the layout, pads the header by the top system
 * inset, and shows the forget-password and account rows only when the user is logged in and has a
 * bound account. Tapping the phone row opens the phone-binding screen. Tapping the reset row calls
 * CrumbDelegate.clearPasswordPrompt and then launches the password-reset screen for a result
 * through whatever activity ActivityUtils finds. onResume re-reads
 * CrumbDelegate.isShowPasswordPrompt for the reset row's tip, so the tip reflects that call once
 * the user comes back.
 */
package com.garnenix.us.maga.ui.auth

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.delegate.CrumbDelegate
import com.garnenix.us.maga.ui.member.model.SettingViewModel
import unnamed.ActivityStackUtils
import unnamed.LoginCapable
import unnamed.LoginFailureHandler
import unnamed.LoginLauncher
import unnamed.ActivitySecurityCenterBinding
import unnamed.BaseActivity
import unnamed.Logger
import unnamed.StartupHelper
import unnamed.WindowInsetsInfo
import unnamed.launchActivity

class SecurityCenterActivity : BaseActivity() {
    private lateinit var binding: ActivitySecurityCenterBinding

    private lateinit var settingViewModel: SettingViewModel

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySecurityCenterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        StartupHelper.initialize()

        // Only the top inset is applied; left, right and bottom padding are set to zero, so any
        // layout padding on those sides is replaced.
        applyWindowInsets { insetsInfo: WindowInsetsInfo ->
            binding.headerContainer.setPadding(
                0,
                insetsInfo.top(),
                0,
                0
            )
        }

        // This is read once in onCreate and not re-checked in onResume, so a login change while
        // the screen is open shows only after it is recreated.
        val loggedIn = AuthManager.isLoggedIn()
        binding.forgetPasswordItem.visibility =
            (loggedIn && AuthManager.hasBoundAccount()).let {
                if (it) View.VISIBLE else View.GONE
            }

        // This uses the same condition as the reset row, so the two rows are always shown or
        // hidden together.
        binding.accountItem.visibility =
            (loggedIn && AuthManager.hasBoundAccount()).let {
                if (it) View.VISIBLE else View.GONE
            }

        settingViewModel = ViewModelProvider(this).get(SettingViewModel::class.java)
        binding.backButton.setOnClickListener {
            onBackPressed()
        }

        binding.bindPhoneItem.setOnClickListener {
            launchActivity<BindPhoneNumShowActivity> {}
        }

        binding.forgetPasswordItem.setOnClickListener {
            // This runs before the checks below, so the prompt is cleared even when the tap ends
            // up launching nothing.
            CrumbDelegate.clearPasswordPrompt()
            try {
                val current: Activity? = ActivityUtils.findActivity(this)
                // Skip when the reset screen is already in front
                if (current != null && ActivityStackUtils.isTopActivity(current, ForgetPasswordActivity::class.java)) {
                    return@setOnClickListener
                }
                // The reset screen is launched only when the found activity is an
                // LoginCapable; otherwise the tap does nothing.
                if (current is LoginCapable) {
                    val intent = Intent(this, ForgetPasswordActivity::class.java)
                    intent.putExtra("__intent_third_auth", AuthManager.loginType)
                    intent.putExtra("__intent_data", CrumbDelegate.getAccountAddress())
                    intent.putExtra("__intent_extra", false)
                    // The launch goes through the found activity rather than this one, and its
                    // outcome is observed by a LoginFailureHandler.
                    LoginLauncher.launchForResult(current, intent) { it.start() }.observe(LoginFailureHandler())
                }
            } catch (e: Throwable) {
                // Anything thrown during lookup or launch is printed and logged under the
                // "tryActionWithLogin" tag instead of propagating out of the click handler.
                e.printStackTrace()
                Logger.error("tryActionWithLogin", e)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The tip text is always empty; only the boolean comes from the prompt state, re-read each
        // time the screen returns to the front.
        binding.forgetPasswordItem.setTip(CrumbDelegate.isShowPasswordPrompt(), "")
    }
}
