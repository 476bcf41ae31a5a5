/*
 * A screen where a logged-in member verifies their stored phone by SMS code and then sets a new
 * password. `PhoneVerifyCodePresenter` drives the shared `PhoneVerifyCodeNewView`, and
 * `PasswordViewModel` does the network work and reports back through observed results. The flow
 * goes from type 0 (confirm phone) to type 2 once a code is sent, then to type -1 when an OTP
 * token arrives, which reveals the password fields. Confirming then sends a reset carrying that
 * token, and the screen finishes only on a true result.
 */
package com.garnenix.us.maga.ui.auth.account

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.ui.auth.account.viewmode.PasswordViewModel
import com.xunzhijishu.ciyuanmao.R
import unnamed.ActivitySetPasswordBinding
import unnamed.BaseActivity
import unnamed.CodeBindParams
import unnamed.DeviceStateUtils
import unnamed.PhoneUtils
import unnamed.ThemeManager
import unnamed.ToastUtils

class SetPasswordActivity : BaseActivity() {
    /**
     * The view model is resolved lazily, on first access through `viewModel`.
     */
    private val viewModelLazy = viewModels<PasswordViewModel>()
    private val viewModel: PasswordViewModel
        get() = viewModelLazy.value

    private lateinit var binding: ActivitySetPasswordBinding
    private var presenter: PhoneVerifyCodePresenter? = null
    /**
     * Becomes true only after `verifyCodeResult` reports success. Until then, submitted codes are
     * rejected with a toast instead of being exchanged for an OTP.
     */
    private var verified = false
    /**
     * Stays empty until `onTokenReceived` stores the token, which the reset request then carries.
     */
    var verifyToken: String = ""
        private set

    private fun setupViews() {
        initPresenter()
        updateVerifyCodeType(0)
        presenter?.resetCountdown()
        // This replaces the back listener set in `onCreate`; both routes end in `handleBack`.
        binding.btnBack.setOnClickListener { handleBack() }
        // Both password fields are empty at this point, so the confirm button starts disabled.
        updateLoginButtonState()
        val textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateLoginButtonState()
            }
        }
        binding.etPassword.addTextChangedListener(textWatcher)
        binding.etConfirmPassword.addTextChangedListener(textWatcher)
        binding.btnConfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val password = binding.etPassword.text.toString()
                // The rule check runs before the equality check, so a weak password shows the rule
                // message even if the two entries differ.
                if (!PhoneUtils.isValidPassword(password)
                    || !PhoneUtils.isValidPassword(binding.etConfirmPassword.text.toString())
                ) {
                    ToastUtils.show(resources.getString(R.string.password_rule))
                    return
                }
                val password1 = binding.etPassword.text.toString()
                val password2 = binding.etConfirmPassword.text.toString()
                if (password1 != password2) {
                    ToastUtils.show(resources.getString(R.string.two_passwords_not_same))
                    return
                }

                // The loading view is hidden again in `onSubmitResult`, whatever the outcome.
                binding.loadingView.show()
                // The confirm-field text is sent as the new password; at this point it is known to
                // equal the first field.
                viewModel.resetPassword(
                    1,
                    MemberProfileManager.getPhoneNumber(),
                    "",
                    verifyToken,
                    binding.etConfirmPassword.text.toString(),
                    resources.getString(R.string.number_pre_china),
                    true
                )
            }
        })
        binding.btnConfirm.setTextSize(16f)
        binding.btnConfirm.setText("确定")
    }

    /**
     * The type is read from the view each time, so the activity keeps no separate copy that could
     * drift.
     */
    private val mVerifyCodeType: Int
        get() = binding.verifyCodeView.mVerifyCodeType

    private fun handleBack() {
        // While the user is entering a code, back returns to the phone-confirm step instead of
        // closing the screen.
        if (mVerifyCodeType == 2 || mVerifyCodeType == 3) {
            updateVerifyCodeType(0)
        } else {
            finish()
        }
    }

    private fun initPresenter() {
        presenter = PhoneVerifyCodePresenter(binding.verifyCodeView)

        val bindParams =
            CodeBindParams(
                MemberProfileManager.getPhoneNumber(), PhoneUtils.parseRegionCode(""), "setpwd"
            )
        presenter?.setCodeBindParams(bindParams)
        presenter?.setPhoneVerifyCodeListener(object : PhoneVerifyCodePresenter.PhoneVerifyCodeListener {
            override fun onOtherLoginRequested() {
                ToastUtils.show(resources.getString(R.string.number_area_change_hint))
            }

            override fun onSendCodeRequested(phoneNum: String?, regionCode: String?) {
                // The phone and region arguments are ignored; the code is always requested for the
                // stored member phone.
                viewModel.getVerifyCode(MemberProfileManager.getPhoneNumber(), "")
            }

            override fun onVerifyCodeSubmitted(phoneNum: String?, verifyCodeOrPwd: String?) {
                if (!verified) {
                    ToastUtils.show(resources.getString(R.string.get_verify_code_fail))
                    return
                }
                viewModel.getOtp(verifyCodeOrPwd)
            }
        })
    }

    private fun observeViewModel() {

        viewModel.verifyCodeResult?.observe(this) { verifyResult: Boolean? ->
            verifyResult?.also {
                verified = it
                if (verified) {
                    val bindParams = CodeBindParams(
                        MemberProfileManager.displayPhone, PhoneUtils.parseRegionCode(
                            resources.getString(
                                R.string.number_pre_china
                            )
                        ), "setpwd"
                    )
                    // After a successful send, the screen moves to code entry and the presenter's
                    // countdown starts with the display phone and the China prefix.
                    updateVerifyCodeType(2)
                    presenter?.startCountdown(bindParams)
                }
            }
        }
        viewModel.resetResult?.observe(this) { resetResult: Boolean? -> onSubmitResult(resetResult) }
        viewModel.otpResult?.observe(this) { token: String -> onTokenReceived(token) }
    }

    private fun onSubmitResult(resetResult: Boolean?) {
        binding.loadingView.hide()
        // A null or false result keeps the screen open with the typed passwords intact so the user
        // can retry.
        if (resetResult != null && resetResult) {
            finish()
        }
    }

    override fun onBackPressed() {
        handleBack()
    }

    private fun onTokenReceived(token: String) {
        // Switching to -1 makes `updateHeader` show the password layout and raise the keyboard.
        // The token is stored before the button state is re-evaluated.
        updateVerifyCodeType(-1)
        verifyToken = token
        updateLoginButtonState()
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySetPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        registerResultCallback { }
        binding.btnBack.setOnClickListener { onBackPressed() }
        setupViews()
        observeViewModel()
    }

    override fun onPause() {
        super.onPause()
        presenter?.setResumed(false)
    }

    override fun onResume() {
        super.onResume()
        presenter?.setResumed(true)
    }

    private fun updateVerifyCodeType(type: Int) {
        presenter?.switchVerifyCodeType(type)
        // `updateHeader` reads the type back from the view after the presenter call, so the header
        // follows whatever type the view ended up with.
        updateHeader()
    }

    private fun updateHeader() {
        val type = mVerifyCodeType

        val headerView = binding.headView

        headerView.setTitleText("设置密码")
        headerView.setHintText(
            when (type) {
                -1 -> "设置成功后下次可通过密码登录"
                0 -> "验证手机号后才可设置密码哦"
                2, 3 -> "账号验证"
                else -> ""
            }
        )
        if (type == 2 || type == 3) {
            headerView.setHintExpandVisibility(View.VISIBLE)
            headerView.setHintExpandText(headerView.getCurrentPhone())
        } else {
            headerView.setHintExpandVisibility(View.GONE)
        }
        // The password inputs exist only in the final step, after a token has been obtained.
        binding.passwordLayout.visibility = if (type == -1) View.VISIBLE else View.GONE
        if (type == -1) {
            DeviceStateUtils.showKeyboard(binding.etPassword, binding.root.context)
        }
    }


    /**
     * The button only requires both fields to be non-empty. The password rule and the match check
     * are deferred to the click handler, which reports failures by toast.
     */
    private fun updateLoginButtonState() {
        if (!TextUtils.isEmpty(binding.etPassword.text) && !TextUtils.isEmpty(binding.etConfirmPassword.text)) {
            binding.btnConfirm.isEnabled = true
            binding.btnConfirm.setTextColor(ThemeManager.getInstance().getColor(R.color.CW))
        } else {
            binding.btnConfirm.isEnabled = false
            binding.btnConfirm.setTextColor(ThemeManager.getInstance().getColor(R.color.CT_3))
        }
    }
}
