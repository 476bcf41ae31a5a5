/*
 * Lets a user attach a phone number to the account, or replace it when the launching intent
 * carries true under "__intent_extra". Edits in the phone input and the SMS code input each set a
 * validity flag, and refreshButtonState turns both flags into the bind button's state. The SMS
 * view asks sendBindVerifyCode for a code, and the bind button calls bindPhone, which posts region
 * code, phone, login_type and code through LoginViewModel and reports the outcome in a dialog.
 * Countdown values are stored in the TimeDown preferences under prefix + phone + "phone", so
 * reopening the screen for the same number resumes the wait instead of allowing a new request.
 */
package com.garnenix.us.maga.ui.auth

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import cn.melbezo.frodo.social.sdk.LoginType
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MagaSharedPreferences
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.auth.XCAuth
import com.garnenix.us.maga.ui.auth.model.LoginViewModel
import com.garnenix.us.maga.ui.auth.region.RegionSelectorActivity
import com.garnenix.us.maga.ui.webview.BrowserActivity
import com.garnenix.us.maga.ui.widget.login.EditSMSView
import com.solvevio.network.ClientErrorException
import com.solvevio.network.receiver.NetworkMonitor
import com.xunzhijishu.ciyuanmao.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.ActivityStackUtils
import unnamed.AuthAction
import unnamed.BaseActivity
import unnamed.CommonDialog
import unnamed.LoadingHelper
import unnamed.Logger
import unnamed.LoginLauncher
import unnamed.LicenceLinks
import unnamed.LoginFailureHandler
import unnamed.PhoneInputListener
import unnamed.PhoneUtils
import unnamed.ToastUtils
import unnamed.UrlHelper
import unnamed.UserBindPhoneBinding
import kotlin.math.abs

class UserBindPhoneActivity : BaseActivity() {

    /**
     * Assigned only near the end of onCreate, after both input listeners are registered; every
     * method here reads it, so they all depend on that assignment having happened.
     */
    lateinit var binding: UserBindPhoneBinding

    private val loginViewModel by viewModels<LoginViewModel>()

    /**
     * Dialing prefix used in the countdown preference key; it starts from the stored
     * "key_prefix_number" and changes when a region is picked.
     */
    private var regionPrefix: String? = null

    /**
     * Both flags must be true, and the SMS view visible, before the bind button is enabled.
     */
    private var phoneValid = false
    private var codeValid = false
    private var phoneNumber: String? = null
    private var smsCode: String? = null

    /**
     * Absolute end time in milliseconds, compared directly with System.currentTimeMillis;
     * refreshed from savedCountdownEnd on every isCountdownActive call.
     */
    private var countdownEnd: Long = 0L
    /**
     * Read from preferences on each phone edit, for the current prefix and number.
     */
    private var savedCountdownEnd: Long = 0L

    /**
     * A missing or non-Boolean extra yields false, so the value is never null even though the type
     * allows it.
     */
    private val isChangePhoneLazy: Boolean? by lazy {
        val value = this.intent?.extras?.get("__intent_extra")
        if (value is Boolean) value else false
    }

    /**
     * Built without a Looper argument, so it runs on the looper of the thread that creates the
     * activity; message 11 brings up the keyboard on the phone input.
     */
    @SuppressLint("HandlerLeak")
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 11) {
                binding.phoneInput.showKeyboard()
            }
        }
    }

    /**
     * Suffixes appended to preference keys; the email one is only ever written as a reset to 0.
     */
    val phoneKey = "phone"
    private val emailKey = "email"

    /**
     * A null hint keeps the previous text, but visibility still follows isShow.
     */
    private fun showHint(hint: String?, isShow: Boolean) {
        hint?.let { binding.hintView.text = it }
        binding.hintView.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Also resets the SMS view colour and hides the hint, so any edit clears an earlier wrong-code
     * display.
     */
    private fun refreshButtonState() {
        binding.smsView.setNormalColor()
        binding.hintView.visibility = View.GONE
        val enable = phoneValid && codeValid && binding.smsView.isVisible
        binding.bindButton.isEnabled = enable
        if (enable) {
            binding.bindButton.setBackgroundResource(R.drawable.bg_number_login_button_enable)
            binding.bindButton.setTextColor(ResourceUtils.getColor(R.color.CO_BT1_normal))
        } else {
            binding.bindButton.setBackgroundResource(R.drawable.bg_number_login_button_disable)
            binding.bindButton.setTextColor(ResourceUtils.getColor(R.color.CO_BT1_select))
        }
    }

    /**
     * Either resumes a stored countdown or puts the SMS view back into the "Get code" state with a
     * 60 s duration. For example, a stored end 20 000 ms ahead gives startCountDown(20000)
     * followed by a restart. The request button is selectable only once the number has at least 6
     * characters.
     */
    fun requestVerifyCode() {
        if (isCountdownActive()) {
            //继续倒计时
            val second = countdownEnd - System.currentTimeMillis()
            binding.smsView.startCountDown(second)
            binding.smsView.restartCountDown()
            setCountdownState(true, false)
        } else {
            //获取验证码
            binding.smsView.showHint("Get code")
            binding.smsView.startCountDown(60 * 1000L)
            if ((phoneNumber?.length ?: 0) >= 6) {
                setCountdownState(true, true)
            } else {
                setCountdownState(false, false)
            }
        }
    }

    /**
     * Stored values more than 60 s away from now in either direction count as stale. The default 0
     * therefore gives false, and so does an end 90 s ahead; within that window the countdown is
     * active only while now is before the end.
     */
    fun isCountdownActive(): Boolean {
        countdownEnd = savedCountdownEnd
        if (abs(System.currentTimeMillis() - countdownEnd) > 60 * 1000) {
            return false
        }
        return System.currentTimeMillis() < countdownEnd
    }

    fun isChangePhone(): Boolean? = isChangePhoneLazy

    /**
     * -6021 means the number is already bound, 1 means success, and any other code shows the
     * network-error text. Only the success dialog releases the inputs and closes the screen.
     */
    fun showResultDialog(typeCode: Int) {
        val msg: String =
            when (typeCode) {
                -6021 -> {
                    ResourceUtils.getString(R.string.phone_has_been_bind)
                }
                1 -> {
                    ResourceUtils.getString(R.string.phone_bind_successful)
                }
                else -> {
                    ResourceUtils.getString(R.string.error_hint_net_error)
                }
            }
        val view =
            LayoutInflater.from(this).inflate(R.layout.layout_dialog_just_ok_view, null)
        // The !! makes inflation fail loudly if the layout lacks these ids.
        val content = view.findViewById<TextView>(R.id.dialog_msg)!!
        val confirm = view.findViewById<TextView>(R.id.dialog_confirm)!!
        val dialog = CommonDialog.DialogBuilder(this).setView(view).build()
        content.text = msg
        confirm.setOnClickListener {
            when (typeCode) {
                1 -> {
                    dialog.dismiss()
                    binding.phoneInput.release()
                    binding.smsView.release()
                    finish()
                }
                else -> {
                    dialog.dismiss()
                }
            }
        }
        dialog.setCancelable(true)
        dialog.show()
    }

    fun bindClickListeners() {
        binding.bindButton.setOnClickListener {
            bindPhone()
        }

        binding.linkView.setOnClickListener {
            openBrowser()
        }
    }

    /**
     * Opens the terms-of-use page unless a browser activity is already in the stack or open. A
     * negative request code means no result comes back to onActivityResult.
     */
    fun openBrowser() {
        //已打开时不再重复打开
        if (ActivityStackUtils.inStack(this, BrowserActivity::class.java) ||
            ActivityStackUtils.isOpened(this, BrowserActivity::class.java)
        ) {
            return
        }
        val intent = Intent(this, BrowserActivity::class.java).let {
            it.let {
                Logger.prepare()
                it.putExtra("url", UrlHelper.appendParams(LicenceLinks.termsOfUseUrl))
            }
        }
        startActivityForResult(intent, -1, null)
    }

    /**
     * Requires both a number and a prefix; otherwise the countdown is reset, so the view does not
     * count down with no request sent. On success the code input gets focus and the countdown
     * starts; on error the countdown is reset on the main thread and the message is toasted.
     */
    fun sendBindVerifyCode() {
        val prefix = binding.phoneInput.prefixText
        if (!phoneNumber.isNullOrEmpty() && !prefix.isNullOrEmpty()) {
            val extra = JSONObject().apply {
                put("phone", phoneNumber)
                put("region_code", PhoneUtils.parseRegionCode(prefix))
            }
            loginViewModel.sendLoginSMSCode(
                LoginType.Phone, extra,
                object : AuthAction {
                    override fun onSuccess(auth: XCAuth, loginType: LoginType) {
                        binding.smsView.focusInput()
                        binding.smsView.restartCountDown()
                        binding.smsView.setIsload(false)
                    }

                    override fun onError(throwable: Throwable, loginType: LoginType) {
                        throwable.printStackTrace()
                        binding.smsView.setIsload(false)
                        lifecycleScope.launch(Dispatchers.Main) {
                            binding.smsView.resetCountDown()
                            ToastUtils.show(throwable.message)
                        }
                    }

                    override fun setLoading(isLoading: Boolean, loginType: LoginType) {
                        binding.smsView.setIsload(true)
                    }
                }, {})
        } else {
            binding.smsView.resetCountDown()
        }
    }

    /**
     * isSelected controls whether the request control looks active; cutDown is passed on to choose
     * the colour.
     */
    fun setCountdownState(isSelected: Boolean, cutDown: Boolean) {
        binding.smsView.isSelected = isSelected
        binding.smsView.updateSelectedColor(cutDown)
    }

    /**
     * Stops with a toast when offline. login_type is 3 when changing a phone and 2 when binding a
     * new one. The loading indicator shown here is hidden in both callbacks.
     */
    fun bindPhone() {
        if (!NetworkMonitor.isConnected()) {
            ResourceUtils.showToast(
                this@UserBindPhoneActivity,
                ResourceUtils.getString(R.string.error_net)
            )
            return
        }
        val prefix = binding.phoneInput.prefixText
        val extra = JSONObject().apply {
            put("region_code", PhoneUtils.parseRegionCode(prefix))
            put("phone", phoneNumber)
            put("login_type", if (isChangePhone() == true) 3 else 2)
            put("code", smsCode)
        }
        LoadingHelper.show(this@UserBindPhoneActivity)
        AuthManager.loginType
        loginViewModel.bindPhone(
            AuthManager.loginType,
            extra,
            object : AuthAction {
                override fun setLoading(isLoading: Boolean, loginType: LoginType) {
                }

                override fun onSuccess(auth: XCAuth, loginType: LoginType) {
                    // Zeroing both preference keys means the next visit with this number starts
                    // without a leftover countdown.
                    showResultDialog(1)
                    //清除当前区域手机号的倒计时
                    ActivityUtils.getPrefs(MagaSharedPreferences.TimeDown).edit()
                        .putLong(prefix + phoneNumber + phoneKey, 0L).apply()
                    //清除邮箱键的倒计时
                    ActivityUtils.getPrefs(MagaSharedPreferences.TimeDown).edit()
                        .putLong(phoneNumber + emailKey, 0L).apply()
                    LoadingHelper.hide(this@UserBindPhoneActivity)
                }

                override fun onError(throwable: Throwable, loginType: LoginType) {
                    // Throwables that are not ClientErrorException only hide the loading
                    // indicator.
                    if (throwable is ClientErrorException) {
                        // -6021 opens the already-bound dialog, while -6010 to -6012 mark the SMS
                        // code as wrong with a red view, a hint and a toast.
                        when (throwable.errCode()) {
                            -6021 -> {
                                showHint(
                                    ResourceUtils.getString(R.string.login_error_account_no_pwd),
                                    false
                                )
                                showResultDialog(-6021)
                            }
                            -6012,
                            -6011,
                            -6010 -> {
                                binding.smsView.setErrorColor()
                                showHint(ResourceUtils.getString(R.string.login_error_error_login_code), true)
                                ToastUtils.show(ResourceUtils.getString(R.string.wrong_verification_code))
                            }
                            else -> {
                                ToastUtils.showError(throwable)
                                showHint(null, false)
                            }
                        }
                    }
                    LoadingHelper.hide(this@UserBindPhoneActivity)
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Defaults to "+1" when nothing has been stored yet.
        regionPrefix = ActivityUtils.getPrefs(MagaSharedPreferences.TimeDown).getString("key_prefix_number", "+1")
        val inflate = UserBindPhoneBinding.inflate(layoutInflater)
        setContentView(inflate.root)
        // On each phone edit the flag is updated, the stored countdown for regionPrefix + number +
        // "phone" is loaded, and requestVerifyCode then decides whether to resume or reset. For
        // example, "+1" with "123456" reads the key "+1123456phone".
        inflate.phoneInput.setOnEditChangeListener(object : PhoneInputListener {
            override fun onEditChanged(isEnable: Boolean, phoneNumber: String?) {
                phoneValid = isEnable
                refreshButtonState()
                this@UserBindPhoneActivity.phoneNumber = phoneNumber
                binding.smsView.showHint("Get code")
                savedCountdownEnd = ActivityUtils.getPrefs(MagaSharedPreferences.TimeDown).getLong(
                    regionPrefix + this@UserBindPhoneActivity.phoneNumber + phoneKey,
                    0L
                )
                requestVerifyCode()
            }

            // Opens the region picker through tryActionWithLogin and LoginLauncher; a non-empty
            // "RegionCode" result updates both the shown prefix and regionPrefix.
            override fun onRegionClick() {
                val activity = this@UserBindPhoneActivity
                val context = activity
                tryActionWithLogin { loginCapable ->
                    LoginLauncher.launch(loginCapable, Intent(context, RegionSelectorActivity::class.java)) {
                        val region = it.data?.getStringExtra("RegionCode")
                        if (!region.isNullOrEmpty()) {
                            binding.phoneInput.setPrefixText(region)
                            regionPrefix = region
                        }
                    }.addCallback(LoginFailureHandler())
                }
                // Applied right after the launch request, so the picker slides in from the bottom.
                overridePendingTransition(R.anim.slide_bottom_in, R.anim.no_anim)
            }

        })
        // Waits 600 ms before showing the keyboard.
        handler.sendEmptyMessageDelayed(11, 600)

        inflate.smsView.setOnEditChangeListener(object : EditSMSView.SmsEventListener {
            // Each update is saved under the current prefix and number; that same key is read back
            // as savedCountdownEnd on the next phone edit.
            override fun onTimeUpdated(time: Long) {
                ActivityUtils.getPrefs(MagaSharedPreferences.TimeDown).edit()
                    .putLong(regionPrefix + phoneNumber + phoneKey, time).apply()
            }

            override fun onRequestCode() {
                sendBindVerifyCode()
            }

            override fun onInputChanged(
                codeLength: Int,
                verificationCode: String
            ) {
                // A code counts as complete at 4 or more characters.
                codeValid = codeLength >= 4
                refreshButtonState()
                smsCode = verificationCode
            }
        })
        // The listeners above read binding, so it must be set before any of them fires.
        binding = inflate

        bindClickListeners()
        // Change mode hides the tip and swaps in the change-phone title.
        if (isChangePhone() == true) {
            binding.tipView.isGone = true
            binding.titleView.text = ResourceUtils.getString(R.string.change_phone_title)
        }

    }

    /**
     * Releases both inputs and drops any pending keyboard message, so it cannot run against a
     * destroyed screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding.phoneInput.release()
        binding.smsView.release()
        handler.removeCallbacksAndMessages(null)
    }

}
