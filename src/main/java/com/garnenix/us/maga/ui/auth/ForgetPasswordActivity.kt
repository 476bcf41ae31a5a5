/*
 * Lets the user set a new account password, proving identity either with a code sent to their
 * phone or email (mode 1) or with their current password (mode 2). Intent extras decide whether
 * the account is typed on this screen or fixed from the caller, and which login type (phone or
 * email) applies. Every input listener updates a validity flag and the stored text, then calls
 * updateSubmitButton, so the confirm button tracks the whole form. Confirm builds a JSON body,
 * checks that the two new passwords match, encrypts the passwords, and passes the body to
 * LoginViewModel.changeAccountPassword. On success the new password and account go back to the
 * caller through finishWithResult.
 */
package com.garnenix.us.maga.ui.auth

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import cn.melbezo.frodo.social.sdk.LoginType
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.auth.XCAuth
import com.garnenix.us.maga.ui.auth.model.LoginViewModel
import com.garnenix.us.maga.ui.auth.region.RegionSelectorActivity
import com.garnenix.us.maga.ui.widget.login.EditPasswordView
import com.garnenix.us.maga.ui.widget.login.EditSMSView
import com.solvevio.network.ClientErrorException
import com.xunzhijishu.ciyuanmao.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.ActivityForgetPasswordBinding
import unnamed.AuthAction
import unnamed.BaseActivity
import unnamed.DeviceStateUtils
import unnamed.LoadingHelper
import unnamed.LoginCapable
import unnamed.LoginFailureHandler
import unnamed.LoginLauncher
import unnamed.Logger
import unnamed.PhoneInputListener
import unnamed.PhoneUtils
import unnamed.StatusBarUtils
import unnamed.ToastUtils

/**
 * Form state lives in paired fields: a Boolean that the input's listener reports as valid, and the
 * raw text that goes into the request body.
 */
class ForgetPasswordActivity : BaseActivity() {
    lateinit var binding: ActivityForgetPasswordBinding
    /**
     * Seeded in onCreate from intentData, then updated by the editAccount listener. It is only
     * checked in mode 1, and only when phoneFlag is true.
     */
    private var phoneValid = false
    /**
     * Starts as intentData and is replaced by editAccount's text on every edit. It is sent as the
     * phone or email value and returned in the result intent.
     */
    private var accountNumber: String? = null
    private var codeValid = false
    private var verifyCode: String? = null
    private var oldPasswordValid = false
    private var newPasswordValid = false
    private var confirmPasswordValid = false
    private var oldPassword: String? = null
    private var newPassword: String? = null
    private var confirmPassword: String? = null
    /**
     * Defaults to true when the extra is missing or not a Boolean. True means the account is typed
     * here: editAccount is shown and the mode switch is hidden. False means the account is fixed
     * by intentData and shown in the title.
     */
    private val phoneFlag by lazy { intent?.extras?.get("__intent_extra") as? Boolean ?: true }
    private val intentData by lazy { intent?.extras?.get("__intent_data") as? String ?: "" }
    private val defaultRegionCode by lazy { intent?.extras?.get("RegionCode") as? String ?: "" }
    /**
     * Falls back to LoginType.Phone when there is no intent or the extra is missing or not a
     * LoginType.
     */
    private val loginType by lazy {
        intent?.let {
            it.extras?.get("__intent_third_auth") as? LoginType ?: LoginType.Phone
        } ?: LoginType.Phone
    }
    private val viewModel: LoginViewModel by viewModels()

    // 1: verify with an SMS code, 2: verify with the old password
    private var mode: Int = 1
    /**
     * Reads the prefix shown in editAccount when the account is typed here, otherwise the caller's
     * default. onCreate seeds that prefix from defaultRegionCode when it is non-empty, and the
     * region picker can replace it later.
     */
    private val regionCode: String
        get() {
            return if (phoneFlag) binding.editAccount.prefixText else defaultRegionCode
        }

    /**
     * Users who already have a password start in mode 2. The switch flips between modes and reruns
     * updateModeViews, which also re-checks the button, because the two modes need different
     * fields.
     */
    private fun initViews() {
        if (phoneFlag) {
            binding.tvSwitchType.visibility = View.GONE
        } else {
            binding.tvSwitchType.visibility = View.VISIBLE
        }
        mode = if (MemberProfileManager.hasPassword) {
            2
        } else {
            1
        }
        updateModeViews(mode)
        binding.tvSwitchType.setOnClickListener {
            mode = if (mode == 1) {
                2
            } else {
                1
            }
            updateModeViews(mode)
        }
        initHints()
    }

    /**
     * The loading dialog is shown first, so every exit path must dismiss it: the mismatch return
     * below, onError and onSuccess. Account fields go into the body only when the account was
     * typed on this screen.
     */
    private fun submitPasswordReset() {
        LoadingHelper.show(this)
        val obj = JSONObject()
        if (phoneFlag) {
            if (loginType == LoginType.Email) {
                obj.put("email", accountNumber)
            } else {
                obj.put("region_code", PhoneUtils.parseRegionCode(regionCode))
                obj.put("phone", accountNumber)
            }
        }
        // Checked after the loading dialog is shown. Example: new "abc123" and confirm "abc124"
        // shows the mismatch text, hides the tip and sends nothing. Two null values count as equal
        // and pass.
        if (confirmPassword != newPassword) {
            binding.tvPasswordMismatch.visibility = View.VISIBLE
            binding.tvPasswordTip.visibility = View.GONE
            LoadingHelper.dismiss(this)
            return
        }
        // Mode 1 adds the verification code and mode 2 adds the encrypted old password, so the
        // body never carries both.
        obj.put("pw", ActivityUtils.encrypt(newPassword))
        if (mode == 1) {
            obj.put("code", verifyCode)
        } else {
            obj.put("old_pw", ActivityUtils.encrypt(oldPassword))
        }
        // The first argument is true only in old-password mode.
        viewModel.changeAccountPassword(mode == 2,
            accountNumber,
            phoneFlag,
            loginType,
            obj,
            object : AuthAction {
                override fun setLoading(loading: Boolean, loginType: LoginType) {

                }

                // Server error -6052 is shown inline under the old-password field instead of as a
                // toast. Other client errors are toasted. Any other throwable only dismisses the
                // loading dialog.
                override fun onError(throwable: Throwable, loginType: LoginType) {
                    LoadingHelper.dismiss(this@ForgetPasswordActivity)
                    if (throwable is ClientErrorException) {
                        if (throwable.errCode() == -6052) {
                            binding.tvOldPasswordError.isVisible = true
                            return
                        }
                        ToastUtils.showError(throwable)
                    }
                }

                override fun onSuccess(auth: XCAuth, loginType: LoginType) {
                    LoadingHelper.dismiss(this@ForgetPasswordActivity)
                    // The region prefix is added only for phone logins. The caller also gets the
                    // new password and account, plus whether the account was typed here and
                    // whether the user is new.
                    val resultIntent = Intent().apply {
                        putExtra("__intent_data", newPassword)
                        putExtra("__intent_extra", accountNumber)
                        if (loginType == LoginType.Phone) {
                            putExtra("__intent_index", binding.editAccount.prefixText)
                        }
                        putExtra("__login_from_register", phoneFlag)
                        putExtra("__login_is_new_user", auth.isNewUser)
                    }
                    finishWithResult(resultIntent)
                }
            })
    }

    /**
     * Mode 1 needs a valid code (at least 4 characters) and both new passwords. It also needs a
     * valid account, unless the account is fixed by the caller. Example: phoneFlag false, code
     * "1234" and both passwords valid enables the button even while phoneValid is false. Mode 2
     * ignores the account and the code.
     */
    private fun updateSubmitButton() {
        // Resets the code input's color on every form change.
        binding.editSmsCode.setNormalColor()
        val checkResult = if (mode == 1) {
            (phoneValid || !phoneFlag) && codeValid && newPasswordValid && confirmPasswordValid
        } else {
            oldPasswordValid && newPasswordValid && confirmPasswordValid
        }
        binding.btnConfirm.isEnabled = checkResult
        if (checkResult) {
            binding.btnConfirm.setBackgroundResource(R.drawable.bg_number_login_button_enable)
            binding.btnConfirm.setTextColor(ResourceUtils.getColor(R.color.CO_BT1_normal))
        } else {
            binding.btnConfirm.setBackgroundResource(R.drawable.bg_number_login_button_disable)
            binding.btnConfirm.setTextColor(ResourceUtils.getColor(R.color.CO_BT1_select))
        }
    }

    /**
     * With no account and no logged-in session there is nowhere to send a code, so the countdown
     * is reset and the request is skipped.
     */
    private fun sendVerifyCode() {
        val code = regionCode
        if (accountNumber.isNullOrEmpty() && !AuthManager.isLoggedIn()) {
            binding.editSmsCode.resetCountDown()
            return
        }
        val obj = JSONObject()
        if (phoneFlag) {
            if (loginType == LoginType.Email) {
                obj.put("email", accountNumber)
            } else {
                obj.put("phone", accountNumber)
                obj.put("region_code", PhoneUtils.parseRegionCode(code))
            }
        }

        viewModel.sendPWDChangeSMSCode(phoneFlag, loginType, obj, object : AuthAction {
            override fun onError(t: Throwable, loginType: LoginType) {
                t.printStackTrace()
                // The error path posts its view updates through lifecycleScope on the main
                // dispatcher. The success and loading paths update the views directly.
                lifecycleScope.launch(Dispatchers.Main) {
                    binding.editSmsCode.resetCountDown()
                    binding.editSmsCode.setIsload(false)
                    ToastUtils.showError(t)
                }
            }

            override fun onSuccess(auth: XCAuth, loginType: LoginType) {
                binding.editSmsCode.focusInput()
                binding.editSmsCode.restartCountDown()
                binding.editSmsCode.setIsload(false)
            }

            override fun setLoading(loading: Boolean, loginType: LoginType) {
                binding.editSmsCode.setIsload(true)
            }
        }, { })
    }

    /**
     * Re-checks the button first, since switching mode changes which flags count. The switch text
     * is set to the label for the other mode.
     */
    private fun updateModeViews(type: Int) {
        updateSubmitButton()
        if (type == 1) {
            binding.tvAccountTitle.visibility = View.VISIBLE
            binding.editSmsCode.visibility = View.VISIBLE
            binding.editOldPassword.visibility = View.GONE
            binding.oldPasswordLine.visibility = View.GONE
            binding.tvSwitchType.text = ResourceUtils.getString(R.string.switch_set_password_type)
        } else {
            binding.tvAccountTitle.visibility = View.GONE
            binding.editSmsCode.visibility = View.GONE
            binding.editOldPassword.visibility = View.VISIBLE
            binding.oldPasswordLine.visibility = View.VISIBLE
            binding.tvSwitchType.text = ResourceUtils.getString(R.string.switch_set_code_type)
        }
    }

    private fun initHints() {
        binding.editOldPassword.apply {
            setHint(ResourceUtils.getString(R.string.login_set_password_original_password))
        }
        binding.editConfirmPassword.apply {
            setHint(ResourceUtils.getString(R.string.login_set_password_enter_password_again))
        }
    }

    /**
     * The binding must be inflated before anything reads regionCode or touches views, since the
     * getter and every listener use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setup(this)
        binding = ActivityForgetPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Seeds the account from the caller so a fixed account (phoneFlag false) still has a value
        // for the request and the result.
        accountNumber = intentData
        if (!phoneFlag) {
            binding.tvTitle.text = ResourceUtils.getString(R.string.login_reset_password_title)
            binding.editNewPassword.setHint(ResourceUtils.getString(R.string.login_reset_password_new_hint))
            binding.tvAccountTitle.text = if (loginType == LoginType.Email) {
                ResourceUtils.getString(R.string.login_password_number_title_email) + intentData
            } else {
                ResourceUtils.getString(R.string.login_password_number_title_phone) + intentData
            }
        } else {
            binding.editAccount.setEditType(loginType)
            binding.tvAccountTitle.text = ResourceUtils.getString(R.string.login_password_address_title)
            binding.editAccount.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(defaultRegionCode)) {
                binding.editAccount.setPrefixText(defaultRegionCode)
            }
            if (!TextUtils.isEmpty(intentData)) {
                binding.editAccount.setPhoneNumber(intentData)
            }
        }
        binding.editSmsCode.setOnEditChangeListener(object :
            EditSMSView.SmsEventListener {
            override fun onRequestCode() {
                sendVerifyCode()
            }

            // Four or more characters count as a usable code. verifyCode is stored after the
            // button check, which reads only codeValid, so the order is harmless.
            override fun onInputChanged(lengh: Int, content: String) {
                codeValid = lengh >= 4
                updateSubmitButton()
                verifyCode = content
            }

            override fun onTimeUpdated(time: Long) {

            }

        })
        binding.editOldPassword.setOnEditChangeListener(object : EditPasswordView.OnEditChangeListener {
            override fun onEditChanged(isEnable: Boolean, number: String?) {
                oldPasswordValid = isEnable
                updateSubmitButton()
                oldPassword = number
                // Any edit clears the inline error that onError shows for -6052.
                if (binding.tvOldPasswordError.isVisible) binding.tvOldPasswordError.visibility = View.GONE
            }
        })
        binding.editNewPassword.setOnEditChangeListener(object : EditPasswordView.OnEditChangeListener {
            override fun onEditChanged(isEnable: Boolean, number: String?) {
                newPasswordValid = isEnable
                updateSubmitButton()
                newPassword = number
                // Editing either new-password field undoes the mismatch state set in
                // submitPasswordReset and brings the normal tip back.
                if (binding.tvPasswordMismatch.isVisible) {
                    binding.tvPasswordMismatch.visibility = View.GONE
                    binding.tvPasswordTip.visibility = View.VISIBLE
                }
            }
        })
        binding.editConfirmPassword.setOnEditChangeListener(object : EditPasswordView.OnEditChangeListener {
            override fun onEditChanged(isEnable: Boolean, number: String?) {
                confirmPasswordValid = isEnable
                updateSubmitButton()
                confirmPassword = number
                if (binding.tvPasswordMismatch.isVisible) {
                    binding.tvPasswordMismatch.visibility = View.GONE
                    binding.tvPasswordTip.visibility = View.VISIBLE
                }
            }
        })
        binding.btnConfirm.setOnClickListener {
            DeviceStateUtils.hideKeyboard(this)
            submitPasswordReset()
        }

        binding.editAccount.setOnEditChangeListener(object : PhoneInputListener {
            override fun onEditChanged(isEnable: Boolean, number: String?) {
                phoneValid = isEnable
                // Sending a code is allowed only while the typed account is valid.
                binding.editSmsCode.setSendEnabled(phoneValid)
                accountNumber = number
                updateSubmitButton()
            }

            // The picker is launched only when the found activity is LoginCapable. A non-empty
            // returned code replaces the prefix that regionCode reads. Failures are logged, and
            // the slide-in transition is applied either way.
            override fun onRegionClick() {
                try {
                    val activity = ActivityUtils.findActivity(this@ForgetPasswordActivity)
                    if (activity is LoginCapable) {
                        LoginLauncher.startForResult(
                            activity,
                            Intent(
                                this@ForgetPasswordActivity,
                                RegionSelectorActivity::class.java
                            )
                        ) { result ->
                            val code = result.data?.getStringExtra("RegionCode")
                            if (!TextUtils.isEmpty(code)) {
                                binding.editAccount.setPrefixText(code)
                            }
                        }.onError(LoginFailureHandler())
                    }
                } catch (t: Throwable) {
                    t.printStackTrace()
                    Logger.error("tryActionWithLogin", t)
                }
                overridePendingTransition(R.anim.slide_bottom_in, R.anim.no_anim)
            }

        })
        // Sets the initial validity from intentData before any typing. Sending stays enabled
        // unless the account is typed here and invalid. Example: phoneFlag false with an empty
        // intentData gives !(true && false), so sending is enabled.
        if (loginType == LoginType.Email) {
            val flag = ActivityUtils.isValidEmail(intentData)
            binding.editSmsCode.setSendEnabled(!(!flag && phoneFlag))
            phoneValid = flag
        } else {
            val validPhone = PhoneUtils.isValidPhone(0, intentData)
            binding.editSmsCode.setSendEnabled(!(!validPhone && phoneFlag))
            phoneValid = validPhone
        }
        // initViews runs last; it sets the mode and re-checks the button again through
        // updateModeViews.
        updateSubmitButton()
        initViews()
    }
}
