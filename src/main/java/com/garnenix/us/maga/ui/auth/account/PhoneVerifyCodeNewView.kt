/*
 * A custom layout that shows or hides its phone-number, password, verification-code and
 * area-change sections according to an integer mode. It also keeps the login button's enabled
 * state in step with what the user types. The layout is inflated into `binding` when the view is
 * built, and one text watcher on the phone and password fields re-evaluates the button on every
 * change. Callers set `mVerifyCodeType` (and optionally `mVerifyCodeFrom`) and must then call
 * `updateVisibility()`, because assigning the fields alone changes nothing on screen.
 */
package com.garnenix.us.maga.ui.auth.account

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.garnenix.us.maga.MemberProfileManager
import com.xunzhijishu.ciyuanmao.R
import unnamed.PhoneVerifyCodeNewViewBinding

class PhoneVerifyCodeNewView : ConstraintLayout {
    /**
     * Kotlin runs the property initializers, including the `binding` inflation, before this
     * constructor body, so `bindTextWatchers` always finds a ready binding.
     */
    constructor(context: Context) : super(context) {
        bindTextWatchers()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        bindTextWatchers()
    }

    var binding: PhoneVerifyCodeNewViewBinding = PhoneVerifyCodeNewViewBinding.bind(inflate(context, R.layout.layout_phone_verify_code_new_view, this))
    fun bindTextWatchers() {
        val listener = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                updateLoginButton()
            }

            override fun afterTextChanged(editable: Editable?) {}
        }
        // The same listener is shared by both inputs, so a keystroke in either one reruns
        // `updateLoginButton`.
        binding.etPhoneNumber.addTextChangedListener(listener)
        binding.etPassword.addTextChangedListener(listener)
    }

    fun isChinaNumber(): Boolean {
        return (binding.tvRegionCode.getText() == "+86")
    }

    fun hasPassword(): Boolean {
        return !TextUtils.isEmpty(password)
    }

    private val password: String
        get() = if (binding.etPassword.getText() == null) "" else binding.etPassword.getText().toString()

    fun isPhoneValid(): Boolean {
        val num = phoneNumber
        // A "+86" number must be exactly 11 characters, while any other region accepts any
        // non-empty text. For example, "+86" with 10 digits fails, but "+1" with a single digit
        // passes.
        if (isChinaNumber() && num.length == 11 || !isChinaNumber()) {
            if (num.isNotEmpty()) return true
        }
        return false
    }

    // -1 hides the whole view; other values select which inputs updateVisibility() shows
    var mVerifyCodeType: Int = -1
    /**
     * Only the value 1 is ever tested; it allows the password-login extra section for type 4.
     */
    var mVerifyCodeFrom: Int = 0

    /**
     * Maps the mode to sections. Type 0 shows the stored display phone, types 1 and 4 show the
     * phone input (type 4 adds the password field), types 2 and 3 show the code entry, and type 5
     * shows the area-change layout.
     */
    fun updateVisibility() {
        val type: Int = mVerifyCodeType
        if (type == -1) {
            binding.root.setVisibility(View.GONE)
            return
        }

        binding.root.setVisibility(View.VISIBLE)
        binding.tvPhoneNumber.setVisibility(if (type == 0) View.VISIBLE else View.GONE)
        binding.tvPhoneNumber.setText(MemberProfileManager.displayPhone)

        binding.editPhoneNumLayout.setVisibility(if (mVerifyCodeType == 1 || mVerifyCodeType == 4) View.VISIBLE else View.GONE)
        binding.etPassword.setVisibility(if (type == 4) View.VISIBLE else View.GONE)


        if (mVerifyCodeType == 1 || mVerifyCodeType == 4) {
            binding.manualSecondaryView.setVisibility(View.GONE)
            binding.manualPrimaryView.setVisibility(View.VISIBLE)

        } else {
            binding.manualSecondaryView.setVisibility(View.GONE)
            binding.manualPrimaryView.setVisibility(View.GONE)
        }

        if (mVerifyCodeType == 0 || mVerifyCodeType == 1 || mVerifyCodeType == 4) {
            binding.btnLogin.setVisibility(View.VISIBLE)
            // The button state is re-derived from the current text right away, rather than waiting
            // for the next keystroke.
            updateLoginButton()
        } else {
            binding.btnLogin.setVisibility(View.GONE)
        }

        if (type == 0) {
            // Type 0 has no input to validate, and `updateLoginButton` leaves this type untouched,
            // so the button is enabled outright here.
            binding.btnLogin.isEnabled = true
        }

        binding.btnLogin.setTextSize(16f)

        val isShowVerifyCodeType: Boolean = mVerifyCodeType == 1 || mVerifyCodeType == 4
        val caoActivity: Boolean = mVerifyCodeFrom == 1
        binding.tvSwitchLoginType.setVisibility(if (caoActivity && isShowVerifyCodeType) View.VISIBLE else View.GONE)
        binding.switchLoginTypeExtra.setVisibility(if (caoActivity && isShowVerifyCodeType) View.VISIBLE else View.GONE)
        binding.tvSwitchLoginType.setText(if (mVerifyCodeType == 1) "密码登录" else "验证码登录")
        binding.tvSwitchLoginType.setVisibility(View.GONE)
        binding.switchLoginTypeExtra.setVisibility(View.GONE)

        binding.passwordLoginExtra.setVisibility(if (mVerifyCodeFrom == 1 && type == 4) View.VISIBLE else View.GONE)
        binding.verifyCodeLayout.setVisibility(if (mVerifyCodeType == 2 || mVerifyCodeType == 3) View.VISIBLE else View.GONE)
        binding.verifyCodeExtra.setVisibility(if (mVerifyCodeType == 2 || mVerifyCodeType == 3) View.VISIBLE else View.GONE)
        binding.areaChangeLayout.setVisibility(if (type == 5) View.VISIBLE else View.GONE)
    }

    val editPhoneNumLayout: View
        get() = binding.editPhoneNumLayout

    var phoneNumber: String
        get() {
            return if (binding.etPhoneNumber.getText() != null) {
                binding.etPhoneNumber.getText().toString()
            } else ""
        }
        set(number) {
            binding.etPhoneNumber.setText(number)
        }

    /**
     * Only types 4 and 1 change the enabled state, and type 4 also requires a non-empty password.
     * Under any other type the button keeps whatever state it last had.
     */
    private fun updateLoginButton() {
        val phoneValid: Boolean = isPhoneValid()
        if (mVerifyCodeType == 4) {
            if (phoneValid && hasPassword()) {
                binding.btnLogin.isEnabled = true
            } else {
                binding.btnLogin.isEnabled = false
            }
        } else if (mVerifyCodeType == 1) {
            if (phoneValid) {
                binding.btnLogin.isEnabled = true
            } else {
                binding.btnLogin.isEnabled = false
            }
        }
    }
}
