/*
 * Lets a member ask for an SMS code to the phone number stored in the member profile, type it in
 * and submit it for checking; when the check succeeds it opens the phone-binding screen and closes
 * itself. onCreate inflates the binding, copies the stored number into phoneNumber and then calls
 * initViews, which wires the SMS view's listener and the submit button. Typing updates codeValid
 * and verifyCode, which updateSubmitButton and submitVerifyCode then read. Both requests go
 * through LoginViewModel with AuthAction callbacks that drive the SMS view's loading state and
 * countdown, and the LoadingHelper dialog.
 */
package com.garnenix.us.maga.ui.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import cn.melbezo.frodo.social.sdk.LoginType
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.auth.XCAuth
import com.garnenix.us.maga.ui.auth.model.LoginViewModel
import com.garnenix.us.maga.ui.widget.login.EditSMSView
import com.solvevio.network.ClientErrorException
import com.xunzhijishu.ciyuanmao.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.ActivityOldPhoneGetCodeBinding
import unnamed.AuthAction
import unnamed.BaseActivity
import unnamed.DeviceStateUtils
import unnamed.LoadingHelper
import unnamed.LoginCapable
import unnamed.LoginFailureHandler
import unnamed.LoginLauncher
import unnamed.Logger
import unnamed.PhoneUtils
import unnamed.ToastUtils

class OldPhoneGetCodeActivity : BaseActivity() {

    private lateinit var binding: ActivityOldPhoneGetCodeBinding

    /**
     * True once the entered code has at least 4 characters, and it is the only thing that enables
     * the submit button.
     */
    private var codeValid: Boolean = false
    /**
     * 验证码
     */
    private var verifyCode: String? = null

    /**
     * Copied from savedPhone in onCreate and read by sendVerifyCode to decide whether a request
     * may be sent.
     */
    private var phoneNumber: String? = null

    private val loginViewModel by viewModels<LoginViewModel>()

    private var phoneBound: Boolean = false

    /**
     * Read once when the activity object is built, so later profile changes reach the title in
     * onResume but not this field.
     */
    private val savedPhone = MemberProfileManager.getPhoneNumber()

    /**
     * Returns the "RegionCode" extra only when it is a String; a missing or non-string extra
     * becomes the empty string through as? and orEmpty.
     */
    private val regionCode by lazy {
        intent?.extras?.get("RegionCode")
            .let { it as? String }
            .orEmpty()
    }

    private fun getRegionCodeText(): String = regionCode

    private fun initViews() {
        // The send control is enabled here only when a stored phone number exists.
        savedPhone?.let {
            phoneBound = PhoneUtils.isValidPhone(0, MemberProfileManager.getPhoneNumber())
            binding.smsView.setSendEnabled(true)
        }

        binding.tvTitle.text =
            ResourceUtils.getString(R.string.login_password_number_title_phone) + MemberProfileManager
                .getPhoneNumber()
        binding.smsView.setOnEditChangeListener(object : EditSMSView.SmsEventListener {
            override fun onRequestCode() {
                sendVerifyCode()
            }

            override fun onInputChanged(length: Int, number: String) {
                // For example, 3 characters give false and keep submit disabled, while 4 or more
                // give true.
                codeValid = length >= 4
                updateSubmitButton()
                verifyCode = number
            }

            override fun onTimeUpdated(time: Long) {

            }
        })
        binding.btnSubmit.setOnClickListener {
            DeviceStateUtils.hideKeyboard(this@OldPhoneGetCodeActivity)
            submitVerifyCode()
        }


    }


    /**
     * Resets the SMS view to its normal colour first, so the error colour from a rejected code
     * clears as soon as the user edits.
     */
    private fun updateSubmitButton() {
        binding.smsView.setNormalColor()
        val enabled = codeValid
        binding.btnSubmit.isEnabled = enabled
        if (enabled) {
            binding.btnSubmit.setBackgroundResource(R.drawable.bg_number_login_button_enable)
            binding.btnSubmit.setTextColor(ResourceUtils.getColor(R.color.CO_BT1_normal))
        } else {
            binding.btnSubmit.setBackgroundResource(R.drawable.bg_number_login_button_disable)
            binding.btnSubmit.setTextColor(ResourceUtils.getColor(R.color.CO_BT1_select))
        }
    }

    private fun sendVerifyCode() {
        getRegionCodeText()
        val phoneNum = phoneNumber
        // The early return needs both an empty number and a logged-out state, so a logged-in user
        // without a stored number still sends the request.
        if (phoneNum.isNullOrEmpty() && !AuthManager.isLoggedIn()) {
            binding.smsView.resetCountDown()
            return
        }
        val params = JSONObject()
        loginViewModel.sendPhoneCheckCode(params, object : AuthAction {
            override fun setLoading(show: Boolean, loginType: LoginType) {
                binding.smsView.setIsload(true)
            }

            override fun onError(t: Throwable, loginType: LoginType) {
                t.printStackTrace()

                // The views are touched on the main dispatcher in lifecycleScope, which cancels
                // the block if the activity is already destroyed.
                lifecycleScope.launch(Dispatchers.Main) {
                    binding.smsView.resetCountDown()
                    binding.smsView.setIsload(false)

                    ToastUtils.showError(t)
                }
            }

            override fun onSuccess(
                auth: XCAuth,
                loginType: LoginType
            ) {
                // The countdown restarts and the input gets focus only after the server accepts
                // the send request.
                binding.smsView.restartCountDown()
                binding.smsView.focusInput()
                binding.smsView.setIsload(false)
            }

        }) { }
    }

    fun submitVerifyCode() {
        // The loading dialog opened here is dismissed in both onError and onSuccess.
        LoadingHelper.show(this)
        val params = JSONObject().apply {
            put("code", verifyCode)
        }

        loginViewModel.checkByVerifyCode(params, object : AuthAction {
            override fun setLoading(show: Boolean, loginType: LoginType) {}

            override fun onError(
                throwable: Throwable,
                loginType: LoginType
            ) {
                // Only a ClientErrorException produces a hint or toast, and any other throwable
                // just dismisses the loading dialog.
                if (throwable is ClientErrorException) {

                    // -6021 sets the no-password text but keeps the hint hidden; -6010, -6011 and
                    // -6012 mark the input red, show the wrong-code hint and toast; any other code
                    // toasts the error and hides the hint.
                    when (throwable.errCode()) {

                        -6021 -> {
                            // 账号无密码
                            showHint(
                                ResourceUtils.getString(R.string.login_error_account_no_pwd),
                                false
                            )
                        }

                        -6011, -6010, -6012 -> {
                            binding.smsView.setErrorColor()
                            showHint(
                                ResourceUtils.getString(R.string.login_error_error_login_code),
                                true
                            )
                            ToastUtils.showMessage(
                                ResourceUtils.getString(R.string.wrong_verification_code)
                            )
                        }

                        else -> {
                            ToastUtils.showError(throwable)
                            showHint(null, false)
                        }
                    }
                }
                LoadingHelper.dismiss(this@OldPhoneGetCodeActivity)
            }

            override fun onSuccess(
                auth: XCAuth,
                loginType: LoginType
            ) {
                LoadingHelper.dismiss(this@OldPhoneGetCodeActivity)

                // Launches the binding screen only when the top item from ActivityUtils is
                // LoginCapable; runCatching logs any exception instead of letting it escape the
                // callback.
                fun tryStartUserBindPhoneActivity(activity: Activity) {
                    activity.runCatching {
                        val r = ActivityUtils.getTopAction(activity)
                        if (r is LoginCapable) {
                            val intent = Intent(activity, UserBindPhoneActivity::class.java)
                            intent.putExtra(
                                "from",
                                "mypage"
                            )
                            intent.putExtra("__intent_extra", true)
                            LoginLauncher.launch(r, intent) {
                                it.useDefaults()
                            }.onResult(LoginFailureHandler())
                        }

                    }.onFailure {
                        it.printStackTrace()
                        Logger.error("tryActionWithLogin", it)
                    }

                }


                tryStartUserBindPhoneActivity(this@OldPhoneGetCodeActivity)

                // Runs right after the launch attempt, so this screen closes whether or not the
                // binding screen was started.
                finish()
            }

        })
    }



    /**
     * A null hint keeps the previous text and only changes visibility.
     */
    fun showHint(hint: String?, isShow: Boolean) {
        hint?.let {

            binding.tvHint.text = it
        }
        binding.tvHint.isVisible = isShow
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding = ActivityOldPhoneGetCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Set before initViews because the SMS listener registered there may call sendVerifyCode,
        // which reads this field.
        phoneNumber = savedPhone
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // Rebuilt on every resume from the current profile number, so it reflects changes made
        // while the activity was in the background.
        binding.tvTitle.text =
            ResourceUtils.getString(R.string.login_password_number_title_phone) + MemberProfileManager
                .getPhoneNumber()

    }
}
