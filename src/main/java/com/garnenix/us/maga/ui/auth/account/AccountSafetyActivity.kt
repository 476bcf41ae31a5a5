/*
 * Shows the account-safety screen, where a bound phone number gates the other actions. The phone
 * row shows MemberProfileManager.displayPhone or the go-bind label, and onResume refreshes it, so
 * it reflects a binding made in a launched screen. Tapping the phone row opens the bind screen
 * when no phone is bound, or else a confirm dialog whose OK opens BrowserActivity at the
 * change-phone URL with the number appended. The set-password and login-device rows show a toast
 * and stop when no phone is bound. The help row opens BrowserActivity at the close-account URL.
 */
package com.garnenix.us.maga.ui.auth.account

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.garnenix.us.maga.MagaConfig
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.ui.webview.BrowserActivity
import unnamed.ActivityAccountSafetyBinding
import unnamed.BaseActivity
import unnamed.CommonDialog
import unnamed.WindowInsetsInfo
import unnamed.ToastUtils
import unnamed.launchActivity

class AccountSafetyActivity : BaseActivity() {
    private lateinit var binding: ActivityAccountSafetyBinding

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAccountSafetyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        applyWindowInsets { insetsInfo: WindowInsetsInfo ->
            binding.header.setPadding(
                0,
                insetsInfo.top(),
                0,
                0
            )
        }
        binding.backButton.setOnClickListener {
            onBackPressed()
        }
        // Both hints are hidden unconditionally, and nothing in this class shows them again.
        binding.passwordHint.visibility = View.GONE
        binding.devicesHint.visibility = View.GONE
        // This matches refreshPhoneDesc, and onResume runs after onCreate, so this first value is
        // set again right away.
        binding.phoneItem.setDesc(if (isPhoneBound()) MemberProfileManager.displayPhone else goBindLabel)
        binding.phoneItem.setOnClickListener {
            if (isPhoneBound()) {
                showChangePhoneDialog()
            } else {
                launchActivity<AccountBindPhoneActivity> {}
            }
        }

        binding.setPasswordItem.setOnClickListener {
            // The toast asks the user to bind a phone number first; the login-devices row repeats
            // the same guard.
            if (!isPhoneBound()) {
                ToastUtils.showShortToast("请先绑定手机号")
                return@setOnClickListener
            }
            launchActivity<SetPasswordActivity> {}
        }
        binding.loginDevicesItem.setOnClickListener {
            if (!isPhoneBound()) {
                ToastUtils.showShortToast("请先绑定手机号")
                return@setOnClickListener
            }
            launchActivity<LoginDeviceManagerActivity> {}
        }

        binding.helpItem.setOnClickListener {
            launchActivity<BrowserActivity> {
                MagaConfig.run {
                    putExtra("url", getAccountUrl(closeAccountPath))
                }
            }
        }
    }

    private fun showChangePhoneDialog() {
        CommonDialog.DialogBuilder(this)
            .setTitle("更换手机号")
            .setMessage("当前绑定的手机号为${MemberProfileManager.displayPhone},是否要换绑其他手机号？")
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") {
                onPhoneNumberClicked()
            }.show()
    }

    private fun onPhoneNumberClicked() {
        // The binding is checked again here because it can change between showing the dialog and
        // tapping OK; the unbound case maps to goBindLabel.
        val phoneNumber: String = if (isPhoneBound()) {
            MemberProfileManager.getPhoneNumber().toString()
        } else {
            goBindLabel
        }
        // Equality with the label is how the unbound case is detected; it then shows a toast
        // saying no phone is bound instead of building a URL.
        if (phoneNumber == goBindLabel) {
            ToastUtils.showShortToast("未绑定手机号")
            return
        }
        launchActivity<BrowserActivity> {
            MagaConfig.run {
                // The number is appended directly after the string from
                // getAccountUrl(changePhoneCodePath), with no separator or encoding added here.
                putExtra("url", getAccountUrl(changePhoneCodePath) + phoneNumber)
            }
        }
    }

    private fun isPhoneBound(): Boolean {
        return MemberProfileManager.isPhoneBound()
    }

    private fun refreshPhoneDesc() {
        binding.phoneItem.setDesc(if (isPhoneBound()) MemberProfileManager.displayPhone else goBindLabel)
    }

    override fun onResume() {
        super.onResume()
        refreshPhoneDesc()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        /**
         * This string is both the phone row's text and the marker compared in
         * onPhoneNumberClicked, so changing it affects both uses.
         */
        private val goBindLabel: String = "去绑定"
        private val boundLabel: String = "已绑定"

    }
}
