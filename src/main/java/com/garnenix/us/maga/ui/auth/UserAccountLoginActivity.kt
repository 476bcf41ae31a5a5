/*
 * Runs the phone-or-email login screen, where the user signs in with a one-time code or a
 * password. The account field, the code field and the password field each report changes through
 * listeners. Those listeners update the validity flags, and updateLoginButton turns the flags into
 * the login button's enabled state. The code send countdown is kept in the TimeDown preferences
 * under a key built from the account, so onCreate, the account listener, onRestart and
 * startCountdown can resume a running countdown. onDestroy saves the last account and region
 * prefix for the next visit. Sending a code goes through sendVerifyCode, and logging in goes
 * through startLoginState, which calls the view model and maps server error codes to hints and
 * dialogs.
 */
package com.garnenix.us.maga.ui.auth

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import cn.melbezo.frodo.social.sdk.LoginType
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MagaSharedPreferences
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.auth.XCAuth
import com.garnenix.us.maga.ui.auth.model.LoginViewModel
import com.garnenix.us.maga.ui.auth.region.RegionSelectorActivity
import com.garnenix.us.maga.ui.member.EditProfileActivity
import com.garnenix.us.maga.ui.webview.BrowserActivity
import com.garnenix.us.maga.ui.widget.login.EditPasswordView
import com.garnenix.us.maga.ui.widget.login.EditSMSView
import com.solvevio.network.ClientErrorException
import com.xunzhijishu.ciyuanmao.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.ActivityStackUtils
import unnamed.ActivityUserAccountLoginBinding
import unnamed.AuthAction
import unnamed.BaseActivity
import unnamed.CommonDialog
import unnamed.DeviceStateUtils
import unnamed.LicenceLinks
import unnamed.LoadingHelper
import unnamed.LoginCapable
import unnamed.LoginFailureHandler
import unnamed.LoginLauncher
import unnamed.Logger
import unnamed.PhoneInputListener
import unnamed.PhoneUtils
import unnamed.StatusBarUtils
import unnamed.UrlHelper
import unnamed.ToastUtils
import kotlin.math.abs

/**
 * Login activity whose mode, phone or email, is fixed by the intent extra, while the user can
 * toggle between code and password entry at runtime.
 */
class UserAccountLoginActivity: BaseActivity(){
    private lateinit var binding: ActivityUserAccountLoginBinding
    /**
     * Set by the account input's checkInput or listener; it gates the login button for both phone
     * and email accounts.
     */
    private var isPhoneValid = false
    private var isPasswordValid = false
    private var isSmsCodeValid = false
    /**
     * Holds either the phone number or the email address, depending on loginType; it is also part
     * of the countdown preference keys.
     */
    private var account: String? = null
    private var smsCode: String? = null
    private var password: String? = null
    /**
     * Defaults to "other" and is reset to it in onCreate when the "from" extra is missing or
     * empty, so viewModel.from never receives null.
     */
    private var mFrom: String? = "other"
    private var mPhoneNumber: String? = null
    private var mEmail: String? = null
    /**
     * Stored send times read from preferences; isCountingDown treats them as the moment the
     * countdown ends, and 0 means no countdown.
     */
    private var phoneSendTime: Long = 0
    private var emailSendTime: Long = 0
    /**
     * Prefix loaded from preferences in onCreate, defaulting to "+1"; the code-send error handler
     * and the login success handler build their phone keys from it.
     */
    private var mPrefix: String? = null
    /**
     * Prefix currently chosen in the region picker; it builds the phone countdown key and is saved
     * as "key_prefix_number" in onDestroy.
     */
    private var mPrefixNumber: String? = null
    /**
     * Resolved once from the "__intent_third_auth" extra; any missing or non-LoginType value falls
     * back to LoginType.Phone, so it is never null in practice.
     */
    private val loginType: LoginType? by lazy {
        val type = intent?.extras?.get("__intent_third_auth")
        if (type is LoginType) {
            type
        } else {
            LoginType.Phone
        }
    }
    /**
     * Only message 11 is handled: it shows the keyboard on the account field, posted 600 ms after
     * onCreate so the layout is in place first.
     */
    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler() {
        /**
         * Subclasses must implement this to receive messages.
         *
         * @param msg
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 11) {
                binding.phoneInput.showKeyboard()
            }
        }
    }
    /**
     * loginViewModel
     */
    private val viewModel: LoginViewModel by viewModels()
    /**
     * Written as a side effect of isCountingDown and read right after by startCountdown, so that
     * call order must stay.
     */
    private var countDownTime: Long = 0
    private val phoneKey = "phone"
    private val emailKey = "email"


    /**
     * Called when the activity is first created. This is where you should do all
     * of your normal static set up: create views, bind data to lists, and
     * so on. This method is passed a Bundle object containing the activity's
     * previous state, if that state was captured. Always followed by
     * onStart().
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the last account and prefix from the TimeDown preferences; the empty defaults
        // make account an empty string rather than null on a first visit.
        mPhoneNumber = ActivityUtils.getPreferences(MagaSharedPreferences.TimeDown)
            .getString("key_phone_number", "")
        mEmail = ActivityUtils.getPreferences(MagaSharedPreferences.TimeDown)
            .getString("key_email_number", "")
        mPrefix = ActivityUtils.getPreferences(MagaSharedPreferences.TimeDown)
            .getString("key_prefix_number", "+1")
        // Both prefix fields start equal; only a region pick changes mPrefixNumber afterwards.
        mPrefixNumber = mPrefix
        viewModel.filterErrorMsg = true

        // An empty or missing "from" extra becomes "other" before it is handed to the view model,
        // which is why the non-null assertion below holds.
        if (intent != null) {
            mFrom = intent.getStringExtra("from")
            if (TextUtils.isEmpty(mFrom)) {
                mFrom = "other"
            }
            viewModel.from = mFrom!!
        }

        StatusBarUtils.setup(this)
        binding = ActivityUserAccountLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.loginButton.isEnabled = false
        LicenceLinks.applyLicenceLinks(this, binding.licence)
        // On every account edit the code button is reset, then the countdown for the new account
        // is looked up, so switching to an account with a pending countdown resumes it.
        val listener = object : PhoneInputListener {
            override fun onEditChanged(isEnable: Boolean, number: String?) {
                //点击输入框实时监控按钮的颜色变化以及变更控制控制
                isPhoneValid = isEnable
                updateLoginButton()
                account = number
                binding.smsView.showHint("Get code")
                //重新取一下剩余时间
                phoneSendTime = ActivityUtils.getPreferences(MagaSharedPreferences.TimeDown)
                    .getLong("${mPrefixNumber}${account}$phoneKey", 0)
                // Both times are reloaded whatever the mode; startCountdown then uses only the one
                // matching loginType.
                emailSendTime = ActivityUtils.getPreferences(MagaSharedPreferences.TimeDown)
                    .getLong("${account}$emailKey", 0)
                startCountdown()
            }

            override fun onRegionClick() {
                try {
                    val activity = ActivityUtils.findActivity(this@UserAccountLoginActivity)
                    if (activity is LoginCapable) {
                        // The region picker returns "RegionCode"; an empty result leaves the
                        // prefix unchanged, otherwise the field text and mPrefixNumber are updated
                        // together so the countdown key follows.
                        LoginLauncher.launch(activity, Intent(this@UserAccountLoginActivity, RegionSelectorActivity::class.java)) { result ->
                            val regionCode = result.data?.getStringExtra("RegionCode")
                            if (!TextUtils.isEmpty(regionCode)) {
                                binding.phoneInput.setPrefixText(regionCode)
                                mPrefixNumber = regionCode
                            }
                        }.catchError(LoginFailureHandler())
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    Logger.error("tryActionWithLogin", e)
                }
                // Applies the slide-up enter animation for the picker; it runs even when the
                // launch threw or the activity was not LoginCapable.
                overridePendingTransition(R.anim.slide_bottom_in, R.anim.no_anim)
            }
        }
        binding.phoneInput.setEditType(loginType)
        // Preloads the saved phone and its send time, for example prefix "+1" and account
        // "5550100" read key "+15550100phone".
        if (loginType == LoginType.Phone){
            account = mPhoneNumber
            isPhoneValid = binding.phoneInput.checkInput(account)
            phoneSendTime = ActivityUtils.getPreferences(MagaSharedPreferences.TimeDown)
                .getLong("${mPrefixNumber}${account}$phoneKey", 0)
        }
        if (loginType == LoginType.Email) {
            account = mEmail
            isPhoneValid = binding.phoneInput.checkInput(account)
            emailSendTime = ActivityUtils.getPreferences(MagaSharedPreferences.TimeDown)
                .getLong("${account}$emailKey", 0)
        }
        binding.phoneInput.setOnEditChangeListener(listener)
        // Delayed show of the keyboard; onDestroy removes the pending message so it cannot touch
        // the binding after teardown.
        handler.sendEmptyMessageDelayed(11, 600)
        binding.loginButton.setOnClickListener { startLoginState() }
        binding.smsView.setOnEditChangeListener(object : EditSMSView.SmsEventListener {
            override fun onTimeUpdated(time: Long) {
                //缓存一下对应的发送验证码的时间
                if (loginType == LoginType.Phone){
                    // Saves the countdown time under the same key shape used for reading, so
                    // reopening the screen resumes the countdown.
                    ActivityUtils.getPreferences(MagaSharedPreferences.TimeDown).edit {
                        putLong("${mPrefixNumber}${account}$phoneKey", time)
                    }
                }
                if (loginType == LoginType.Email){
                    ActivityUtils.getPreferences(MagaSharedPreferences.TimeDown).edit {
                        putLong("${account}$emailKey", time)
                    }
                }
            }

            override fun onRequestCode() {
                //发送验证码
                sendVerifyCode()
            }

            override fun onInputChanged(length: Int, number: String) {
                //监控对应的按钮颜色的变化问题
                isSmsCodeValid = length >= 4
                // A code of four or more characters counts as valid; for example, entering "123"
                // keeps the button disabled in code mode.
                updateLoginButton()
                smsCode = number
            }
        })
        binding.passwordView.setOnEditChangeListener(object : EditPasswordView.OnEditChangeListener {
            override fun onEditChanged(isEnable: Boolean, number: String?) {
                //监控对应输入框的状态实时更新登录按钮的状态以及内容
                isPasswordValid = isEnable
                updateLoginButton()
                password = number
            }
        })
        binding.passwordView.setHint(ResourceUtils.getString(R.string.login_pwd_hint))
        binding.switchLoginTypeButton.setOnClickListener { onSwitchLoginTypeClick() }
        binding.forgetPasswordButton.setOnClickListener { onForgetPasswordClick() }
        binding.termsButton.setOnClickListener { onTermsClick() }
        // Runs once with the restored account, so a countdown left running from a previous visit
        // shows immediately.
        startCountdown()
        //这里做一下处理如果对应的值存在的话就回显一下
        binding.phoneInput.setPrefixText(mPrefix)
        // Resets mPrefixNumber to the stored prefix after setting the field text, keeping both in
        // step before any region pick.
        mPrefixNumber = mPrefix
        // Puts the cursor after the restored account text; a null account gives position 0.
        binding.phoneInput.setCursorEnd(account?.length ?: 0)
        binding.smsView.setIsload(false)
    }

    private fun addUrlExtra(intent: Intent) {
        Logger.mark()
        intent.putExtra("url", UrlHelper.appendParams(LicenceLinks.termsOfUseUrl))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the input views first, then cancels pending handler messages, then persists the
        // account and prefix.
        binding.phoneInput.release()
        binding.smsView.release()
        // 释放重新发送的Handle
        handler.removeCallbacksAndMessages(null)
        // Only a non-null account is saved, under the key of the current mode, so a phone session
        // never overwrites the saved email.
        if (loginType == LoginType.Phone){
            if (account != null) {
                ActivityUtils.getPreferences(MagaSharedPreferences.TimeDown).edit {
                    putString("key_phone_number", account)
                }
            }
        }

        if (loginType == LoginType.Email){
            if (account != null) {
                ActivityUtils.getPreferences(MagaSharedPreferences.TimeDown).edit {
                    putString("key_email_number", account)
                }
            }
        }
        // Always saved, even when unchanged, so the next onCreate restores the last picked region.
        ActivityUtils.getPreferences(MagaSharedPreferences.TimeDown).edit {
            putString("key_prefix_number", mPrefixNumber)
        }
    }

    /**
     * The switch button's selected state marks password mode; each click flips it and swaps which
     * field is shown.
     */
    private fun onSwitchLoginTypeClick() {
        binding.switchLoginTypeButton.run {
            val selected = isSelected
            isSelected = !selected
            if (!selected) {
                binding.forgetPasswordButton.visibility = View.VISIBLE
                // The code view becomes INVISIBLE, keeping its layout space, while the password
                // view and the forgot-password link appear.
                binding.smsView.visibility = View.INVISIBLE
                binding.passwordView.visibility = View.VISIBLE
                setText(R.string.login_type_switch_sms)
            } else {
                binding.smsView.visibility = View.VISIBLE
                binding.passwordView.visibility = View.GONE
                binding.forgetPasswordButton.visibility = View.GONE
                setText(R.string.login_type_switch_password)
            }
            updateLoginButton()
        }
    }

    /**
     * 验证码发送的方法逻辑
     */
    private fun sendVerifyCode() {
        // The prefix is read from the field rather than from mPrefixNumber, so it reflects
        // whatever the input currently displays.
        val prefix = binding.phoneInput.prefixText
        // With no account or prefix, the code button's countdown is reset and no request is made.
        if(TextUtils.isEmpty(account) || TextUtils.isEmpty(prefix)) {
            binding.smsView.resetCountDown()
            return
        }
        val params = JSONObject()
        // Email requests send only "email"; phone requests send "phone" plus a region code parsed
        // from the prefix.
        if (loginType == LoginType.Email){
            params.put("email", account)
        }else{
            params.put("phone", account)
            params.put("region_code", PhoneUtils.parseRegionCode(prefix))
        }
        // A null loginType maps to LoginType.None here, whereas startLoginState maps it to
        // LoginType.Phone.
        viewModel.sendLoginSMSCode(loginType ?: LoginType.None, params, object : AuthAction {

            // Marks the code view as loading whatever the show flag is; onSuccess and onError
            // clear it.
            override fun setLoading(show: Boolean, loginType: LoginType) {
                //网络请求中
                binding.smsView.setIsload(true)

            }

            // Resets and then restarts the countdown so a fresh count begins from the full length
            // after a successful send.
            override fun onSuccess(auth: XCAuth, loginType: LoginType) {
                binding.smsView.run {
                    resetCountDown()
                    restartCountDown()
                    setIsload(false)
                }
            }

            // The loading flag is cleared at once, while the countdown reset, the toast and the
            // preference write run in a coroutine on the main dispatcher.
            override fun onError(t: Throwable, loginType: LoginType) {
                t.printStackTrace()
                binding.smsView.setIsload(false)
                // Writing 0 as the stored time makes isCountingDown return false for this account,
                // so a failed send does not leave a countdown pending.
                lifecycleScope.launch(Dispatchers.Main) {
                    binding.smsView.resetCountDown()
                    ToastUtils.show(t.message)
                    if (loginType == LoginType.Email){
                        //如果是邮箱对应的发送验证码错误状态的清空
                        ActivityUtils.getPreferences(MagaSharedPreferences.TimeDown).edit {
                            putLong("${account}$emailKey", 0)
                        }
                    }
                    if (loginType == LoginType.Phone){
                        //如果是电话发送对应的验证码发送错误的状态
                        ActivityUtils.getPreferences(MagaSharedPreferences.TimeDown).edit {
                            putLong("${mPrefix}${account}$phoneKey", 0)
                        }
                    }
                }
            }
        }) {}
    }

    private fun onForgetPasswordClick() {
        // Resets the code button text before leaving the screen.
        binding.smsView.showHint("Get code")
        try {
            val activity = ActivityUtils.findActivity(this)
            // Returns early when ForgetPasswordActivity is already on top, so repeated taps do not
            // stack copies.
            if (activity != null && ActivityStackUtils.isTopActivity(activity, ForgetPasswordActivity::class.java)) {
                return
            }
            // The mode, the account, a true flag and the parsed region code are passed so the next
            // screen can start from the current input.
            if (activity is LoginCapable) {
                val forgetIntent = Intent(this, ForgetPasswordActivity::class.java)
                    .putExtra("__intent_third_auth", loginType)
                    .putExtra("__intent_data", account)
                    .putExtra("__intent_extra", true)
                    .putExtra("RegionCode", PhoneUtils.parseRegionCode(binding.phoneInput.prefixText))
                // Returned extras are applied only when present: "__intent_extra" refills the
                // account, "__intent_index" the prefix and "__intent_data" the password.
                LoginLauncher.launch(activity, forgetIntent) { uiResult ->
                    val intent = uiResult.data
                    if (intent != null) {
                        val number = intent.getStringExtra("__intent_extra")
                        if (number != null) {
                            binding.phoneInput.setPhoneNumber(number)
                        }
                        val index = intent.getStringExtra("__intent_index")
                        if (index != null) {
                            binding.phoneInput.setPrefixText(index)
                        }
                        val password = intent.getStringExtra("__intent_data")
                        if (password != null) {
                            binding.passwordView.setPassword(password)
                        }
                        // When the result carries "__login_from_register", this screen finishes
                        // with "is_finish_login" set to true and may still launch profile editing.
                        if (intent.getBooleanExtra("__login_from_register", false)) {
                            finishWithResult(Intent().putExtra("is_finish_login", true))
                            val isNewUser = intent.getBooleanExtra("__login_is_new_user", false)
                            // Profile editing opens only when the gender is unknown and
                            // EditProfileActivity is not already on top; here loginType.type is
                            // passed instead of the LoginType.
                            if (MemberProfileManager.hasUnknownGender) {
                                try {
                                    val topActivity = ActivityUtils.findActivity(this)
                                    if ((topActivity == null || !ActivityStackUtils.isTopActivity(topActivity, EditProfileActivity::class.java))
                                        && topActivity is LoginCapable) {
                                        val profileIntent = Intent(this, EditProfileActivity::class.java)
                                        profileIntent.putExtra("__intent_third_auth", loginType?.type)
                                        profileIntent.putExtra("__login_is_new_user", isNewUser)
                                        LoginLauncher.launch(topActivity, profileIntent) { it.data }
                                            .catchError(LoginFailureHandler())
                                    }
                                } catch (e: Throwable) {
                                    e.printStackTrace()
                                    Logger.error("tryActionWithLogin", e)
                                }
                            }
                        }
                    }
                }.catchError(LoginFailureHandler())
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            Logger.error("tryActionWithLogin", e)
        }
    }

    private fun onTermsClick() {
        // Returns without action if a BrowserActivity is on top or anywhere in the stack, so the
        // terms page opens at most once.
        if (ActivityStackUtils.isTopActivity(this, BrowserActivity::class.java)||ActivityStackUtils.isInStack(this, BrowserActivity::class.java)) return
        val intent = Intent(this, BrowserActivity::class.java)
        addUrlExtra(intent)
        startActivityForResult(intent,-1,null)
    }

    /**
     * Also clears the error hint and the code view's error color, so any new input hides the
     * previous error.
     */
    private fun updateLoginButton() {
        binding.run {
            smsView.setNormalColor()
            errorHint.visibility = View.GONE
            // For example, with a valid account, the code view visible and a 4-character code, the
            // button is enabled; with the password view visible, the code is ignored and
            // isPasswordValid decides.
            loginButton.isEnabled =
                isPhoneValid && ((isSmsCodeValid && smsView.visibility == View.VISIBLE) || (isPasswordValid && passwordView.visibility == View.VISIBLE))
            if (loginButton.isEnabled) {
                loginButton.setBackgroundResource(R.drawable.bg_number_login_button_enable)
                loginButton.setTextColor(ResourceUtils.getColor(R.color.CO_BT1_normal))
            } else {
                loginButton.setBackgroundResource(R.drawable.bg_number_login_button_disable)
                loginButton.setTextColor(ResourceUtils.getColor(R.color.CO_BT1_select))
            }
        }
    }

    /**
     * Validates the input, builds the request and calls viewModel.phoneLogin; the loading dialog
     * shown here is dismissed in both callbacks.
     */
    fun startLoginState() {
        DeviceStateUtils.hideKeyboard(this)
        val prefix = binding.phoneInput.prefixText
        // True when the password view is visible; the request then sends the encrypted password,
        // otherwise it sends the code.
        val isSmsMode = binding.passwordView.visibility == View.VISIBLE
        // Email mode checks only for an empty account; phone mode checks the account, prefix and
        // code only when the password view is hidden.
        if (loginType == LoginType.Email){
            if (TextUtils.isEmpty(account)) {
                ToastUtils.show(ResourceUtils.getString(R.string.err_empty_email))
                return
            }
        }else{
            if (!isSmsMode) {
                if (TextUtils.isEmpty(account) ||TextUtils.isEmpty(prefix) ||  TextUtils.isEmpty(smsCode)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.err_empty_phone))
                    return
                }
            }
        }
        // The email or the phone plus its region code identify the account; "login_type" is always
        // 1.
        val params = JSONObject()
        if (loginType == LoginType.Email){
            params.put("email", account)
        }else{
            params.put("region_code",PhoneUtils.parseRegionCode(prefix))
            params.put("phone", account)
        }
        if (isSmsMode) {
            params.put("pw", ActivityUtils.encryptPassword(password))
        } else {
            params.put("code", smsCode)
        }
        params.put("login_type", 1)
        LoadingHelper.show(this)
        viewModel.phoneLogin(account,isSmsMode,  loginType ?: LoginType.Phone, params, object : AuthAction {
            override fun onSuccess(auth: XCAuth, loginType: LoginType) {
                // After a successful login, profile editing is launched only when the gender is
                // unknown and that screen is not already on top.
                if (MemberProfileManager.hasUnknownGender) {
                    try {
                        val activity = ActivityUtils.findActivity(this@UserAccountLoginActivity)
                        if ((activity == null || !ActivityStackUtils.isTopActivity(activity, EditProfileActivity::class.java))
                            && activity is LoginCapable) {
                            val intent = Intent(this@UserAccountLoginActivity, EditProfileActivity::class.java)
                            intent.putExtra("__intent_third_auth", loginType)
                            intent.putExtra("__login_is_new_user", auth.isNewUser)
                            LoginLauncher.launch(activity, intent) { it.data }
                                .catchError(LoginFailureHandler())
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        Logger.error("tryActionWithLogin", e)
                    }
                } else {
                    lifecycleScope.launch(Dispatchers.Main) {
                    }
                }
                // Both countdown times for the account are cleared to 0 so a later visit shows a
                // fresh "Get code" state; the phone key uses mPrefix.
                ActivityUtils.getPreferences(MagaSharedPreferences.TimeDown).edit {
                    putLong("${mPrefix}${account}$phoneKey", 0)
                }
                ActivityUtils.getPreferences(MagaSharedPreferences.TimeDown).edit {
                    putLong("${account}$emailKey", 0)
                }
                LoadingHelper.dismiss(this@UserAccountLoginActivity)
                // Finishes with "is_finish_login" set to true after the loading dialog is
                // dismissed.
                finishWithResult(Intent()
                    .putExtra("is_finish_login", true))
            }

            override fun setLoading(show: Boolean, loginType: LoginType) {

            }

            override fun onError(t: Throwable, loginType: LoginType) {
                // Only ClientErrorException codes are mapped; any other throwable just dismisses
                // the loading dialog without a message.
                if (t is ClientErrorException) {
                    val code = t.errCode()

                    //根据状态码处理对应的异常情况
                    if (code == -6029) {
                        // Error -6029 shows the inline hint with the email or phone password
                        // message.
                        showHint(if (loginType == LoginType.Email)ResourceUtils.getString(R.string.login_error_email_pwd) else ResourceUtils.getString(R.string.login_error_phone_pwd),true)
                    }else if(code == -6028){
                        // Error -6028 sets the hint text but keeps it hidden, and offers a dialog
                        // that switches login mode.
                        showHint(ResourceUtils.getString(R.string.login_error_account_no_pwd),false)
                        showAccountErrorDialog(loginType,1)
                    } else if(code == -6003) {
                        // Error -6003 sets the unregistered message for the mode, keeps it hidden,
                        // and shows the dialog in its second variant.
                        showHint(if (loginType == LoginType.Email)ResourceUtils.getString(R.string.login_error_email_unregister) else ResourceUtils.getString(R.string.login_error_phone_unregister),false)
                        showAccountErrorDialog(loginType,2)
                    }else if (code == -6012 || code == -6011 || code == -6010) {
                        //表示发送验证码错误之类
                        binding.smsView.setErrorColor()
                        // Errors -6012, -6011 and -6010 color the code view as an error and show
                        // the code error hint.
                        showHint(ResourceUtils.getString(R.string.login_error_error_login_code),true)
                    } else {
                        // Any other client error shows a toast, and passing null keeps the old
                        // hint text while hiding it.
                        ToastUtils.showError(t)
                        showHint(null,false)
                    }
                }
                // Runs for every error path so the loading dialog never stays up.
                LoadingHelper.dismiss(this@UserAccountLoginActivity)
            }
        })
    }

    private fun showHint(hint:String?, isShow:Boolean) {
        // A null hint leaves the previous text in place; visibility is still applied from isShow.
        hint?.let {
            binding.errorHint.text = it
        }
        binding.errorHint.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun showAccountErrorDialog(loginType: LoginType,type: Int) {
        // Type 1 always uses the no-password message; any other type picks the phone or email
        // unregistered message by loginType.
        val dialogContent = if(type == 1) ResourceUtils.getString(R.string.phone_or_email_no_set_password) else if (loginType == LoginType.Phone) ResourceUtils.getString(R.string.phone_no_resgistered) else ResourceUtils.getString(R.string.email_no_registered)
        CommonDialog.DialogBuilder(this,
            null, dialogContent)
            .setPositiveButton(ResourceUtils.getString(R.string.dialog_common_ok)) {
                // Confirming toggles the login mode exactly as the switch button does.
                onSwitchLoginTypeDialogOk()
            }
            .setNegativeButton(ResourceUtils.getString(R.string.dialog_common_no), null).show()
    }

    /**
     * 判断是否正在进行倒计时
     */
    fun isCountingDown(loginType: LoginType): Boolean {
        // Also stores the chosen time in countDownTime for startCountdown to use.
        countDownTime = if (loginType == LoginType.Phone) phoneSendTime else emailSendTime
        // Times more than 60 s from now, such as the 0 default, mean no countdown; for example,
        // with now at 1,000,000 and a stored 1,030,000, the difference is 30,000, so it counts
        // down.
        if (abs(System.currentTimeMillis() - countDownTime) > 60 * 1000) return false
        return System.currentTimeMillis() < countDownTime
    }

    fun startCountdown() {
        // A running countdown resumes with the remaining milliseconds, 30,000 in the example
        // above, and the button is selected without the highlight color.
        if (loginType?.let { isCountingDown(it) } == true) {
            binding.smsView.startCountDown(countDownTime - System.currentTimeMillis())
            binding.smsView.restartCountDown()
            setSendButtonState(true, false)
        } else {
            binding.smsView.showHint("Get code")
            // Otherwise the view is primed with a full 60,000 ms countdown for the next send.
            binding.smsView.startCountDown(60 * 1000.toLong())
            if (loginType == LoginType.Phone){
                if (account == null) {
                    setSendButtonState(false, false)
                    return
                }

                // A phone account that is null or shorter than 6 characters leaves the send button
                // deselected.
                if (account!!.length < 6) {
                    setSendButtonState(false, false)
                    return
                }
            }

            if (loginType == LoginType.Email){
                // An email that fails ActivityUtils.isEmailValid also leaves the send button
                // deselected.
                if (!ActivityUtils.isEmailValid(account)){
                    //邮箱格式不正确的状态
                    setSendButtonState(false, false)
                    return
                }
            }

            // Only a valid, idle account reaches this point, with the button selected and
            // highlighted.
            setSendButtonState(true, true)
        }
    }

    /**
     * 这里做一下按钮的状态处理
     */
    fun setSendButtonState(isSelect: Boolean, isShow: Boolean) {
        // The selected flag and the color update are separate, so a running countdown can be
        // selected yet not highlighted.
        binding.smsView.isSelected = isSelect
        binding.smsView.updateSelectedColor(isShow)
    }

    override fun onRestart() {
        super.onRestart()
        // Rereads both send times when returning to this screen, then reapplies the countdown
        // state.
        phoneSendTime = ActivityUtils.getPreferences(MagaSharedPreferences.TimeDown)
            .getLong("$mPrefixNumber${account}$phoneKey", 0)
        emailSendTime = ActivityUtils.getPreferences(MagaSharedPreferences.TimeDown)
            .getLong("${account}$emailKey", 0)
        startCountdown()
    }

    /**
     * Same toggle as onSwitchLoginTypeClick, reached from the account error dialog's OK button.
     */
    private fun onSwitchLoginTypeDialogOk() {
        binding.switchLoginTypeButton.run {
            val selected = isSelected
            isSelected = !selected
            if (!selected) {
                binding.forgetPasswordButton.visibility = View.VISIBLE
                binding.smsView.visibility = View.INVISIBLE
                binding.passwordView.visibility = View.VISIBLE
                setText(R.string.login_type_switch_sms)
            } else {
                binding.smsView.visibility = View.VISIBLE
                binding.passwordView.visibility = View.GONE
                binding.forgetPasswordButton.visibility = View.GONE
                setText(R.string.login_type_switch_password)
            }
            updateLoginButton()
        }
    }

}
