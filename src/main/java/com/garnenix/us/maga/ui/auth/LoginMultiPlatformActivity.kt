/*
 * Runs the login screen, which switches between a carrier one-key login view and a phone form that
 * handles account, SMS code, password and new-device steps; QQ and WeChat buttons are shown
 * alongside both. Each path builds a JSONObject request and passes it to LoginViewModel, with the
 * activity itself as the AuthAction that receives onSuccess, onError and setLoading. The view
 * model's loginInterceptor is routed to onXcAuthResult, which can pause a successful login for an
 * account notice check. State shared across the flows is currentLoginType, the verify-code type
 * held by the phone view, the codeSending guard, and two agreement checkboxes that must be ticked
 * (directly or through ProtocolDialog) before a request goes out. A global layout listener tracks
 * the soft keyboard and slides the phone form up so the agreement line or code hint stays visible.
 */
package com.garnenix.us.maga.ui.auth

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import cn.melbezo.frodo.social.SocialPlatform
import cn.melbezo.frodo.social.sdk.LoginType
import cn.xiaochuankeji.zuiyouLite.ui.login.widget.LoginButtonNew
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MagaConfig
import com.garnenix.us.maga.MagaSharedPreferences
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.ErrorDispatch
import com.garnenix.us.maga.api.auth.XCAuth
import com.garnenix.us.maga.ui.auth.account.PhoneVerifyCodePresenter
import com.garnenix.us.maga.ui.auth.model.LoginViewModel
import com.garnenix.us.maga.ui.member.edit.ActivityEditProfile
import com.garnenix.us.maga.ui.webview.BrowserActivity
import com.solvevio.network.ClientErrorException
import com.xunzhijishu.ciyuanmao.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.AccountHelper
import unnamed.ActivityStackUtils
import unnamed.AppContext
import unnamed.AuthAction
import unnamed.BaseActivity
import unnamed.CodeBindParams
import unnamed.DeviceStateUtils
import unnamed.LoadingHelper
import unnamed.LoginCapable
import unnamed.LoginFailureHandler
import unnamed.LoginLauncher
import unnamed.LoginMultiPlatformBinding
import unnamed.Logger
import unnamed.OneKeyLoginManager
import unnamed.PhoneAuthManager
import unnamed.PhoneUtils
import unnamed.ProtocolDialog
import unnamed.ProtocolDialogListener
import unnamed.ShareEventDispatcher
import unnamed.StartupHelper
import unnamed.ToastUtils
import unnamed.TokenCallback
import unnamed.UrlHelper

/**
 * Implements AuthAction, so the view model reports phone, one-key and social login results
 * straight back to this activity.
 */
class LoginMultiPlatformActivity : BaseActivity(), AuthAction {

    /**
     * Assigned at the start of onCreate; every other method reads it, so none may run before
     * inflation.
     */
    private lateinit var binding: LoginMultiPlatformBinding

    private val TAG = "LoginMultiPlatformActivity"

    /** 用户协议标题，其中包含《》符号 */
    private val userAgreementTitle = "《用户协议》"

    /** 隐私政策标题，其中包含《》符号 */
    private val privacyPolicyTitle = "《隐私协议》"

    /** 协议文本，拼接了用户协议和隐私协议 */
    private val agreementText = "已阅读并同意" + userAgreementTitle + "和" + privacyPolicyTitle

    /** 协议文本，用于手机号登录页 */
    private val agreementSpannable = SpannableString(agreementText)

    /** 协议文本的拷贝，用于协议弹窗 */
    private val agreementSpannableCopy = SpannableString(agreementText)

    /**
     * Display form of the region; each request turns it into the numeric code through
     * PhoneUtils.parseRegionCode.
     */
    private var regionCode: String = "+86"

    /**
     * Drives the phone form; created in setupAccountView, so it is null only before initLoginViews
     * runs, and most calls on it are null-safe.
     */
    private var accountController: PhoneVerifyCodePresenter? = null

    /**
     * Set while an SMS request is in flight so repeated taps do not send a second code; cleared in
     * both the success and the error callback.
     */
    private var codeSending = false

    /**
     * Last keyboard state seen by checkKeyboardVisibility, so the form is moved only when the
     * state actually changes.
     */
    private var keyboardVisible = false

    /**
     * 登录流程 vm
     */
    private val loginViewModel: LoginViewModel by viewModels()

    /**
     * 当前登录方式
     */
    private var currentLoginType = LoginType.None

    /**
     * 默认登录方式
     */
    private var defaultLoginType = LoginType.None

    /**
     * Returns true, so the layout draws edge to edge.
     */
    override fun useImmersiveLayout(): Boolean {
        return true
    }

    /**
     * Order matters: initLoginViews creates accountController before setupAgreementText, which
     * returns early without it. setupLoginTypeUi already switches views from the phone info, and
     * the default chosen afterwards overrides that choice. The interceptor is installed last,
     * before any login can start.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LoginMultiPlatformBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setInsetsListener { }
        initLoginViews()
        setupAgreementText()
        setupClickListeners()
        setupBottomButtons()
        setupLoginTypeUi()
        defaultLoginType =
            if (isOneKeyAvailable()) {
                LoginType.OneKey
            } else {
                LoginType.Phone
            }
        switchLoginViewTo(defaultLoginType)
        registerKeyboardListener()
        loginViewModel.loginInterceptor = { loginType, authCallback, xcAuth ->
            onXcAuthResult(loginType, authCallback, xcAuth)
        }
    }

    /**
     * Releases the PhoneAuthManager singleton used by the one-key token fetch.
     */
    override fun onDestroy() {
        super.onDestroy()
        PhoneAuthManager.getInstance(AppContext.get()).release()
    }

    override fun onPause() {
        super.onPause()
        ResourceUtils.release(this)
    }

    /**
     * A system back press takes the same route as the on-screen back button and may close the
     * page.
     */
    override fun onBackPressed() {
        handleBackNavigation(true)
    }

    /**
     * 验证码类型 2、3、5 时退回账号登录，其余情况按 close 决定是否关闭页面
     */
    private fun handleBackNavigation(close: Boolean = true) {
        // First case: a user who left one-key for the phone form goes back to one-key while it is
        // still usable, instead of closing. Second case: from code entry (2, 3) or new-device
        // check (5), back returns to account login (1) and shows the agreement row again, since
        // sending a code hid it. With close false, as in the account-notice callbacks, the page
        // stays open.
        ResourceUtils.release(this)
        if (currentLoginType == LoginType.Phone && defaultLoginType == LoginType.OneKey && isOneKeyAvailable()) {
            switchLoginViewTo(LoginType.OneKey)
            return
        }
        val verifyCodeType = binding.loginPhoneVerifyCodeView.mVerifyCodeType
        if (verifyCodeType != 2 && verifyCodeType != 3 && verifyCodeType != 5) {
            if (close) {
                super.onBackPressed()
            }
            return
        }
        setProtocolVisible(true)
        setVerifyCodeType(1)
    }

    /**
     * Starts the form on account login (type 1) and clears any countdown left from earlier;
     * switching to account (1) or password (4) mode moves focus to the phone field.
     */
    private fun initLoginViews() {
        setupAccountView()

        // 默认选中账号登录
        setVerifyCodeType(1)

        accountController?.resetCountdown()

        accountController?.setLoginWayListener(object : PhoneVerifyCodePresenter.LoginWayListener {
            override fun onLoginWayChanged(type: Int) {
                when (type) {
                    1, 4 -> {
                        accountController?.requestPhoneFocus()
                    }
                }
            }
        })
        accountController?.setFocusTypeListener(object : PhoneVerifyCodePresenter.FocusTypeListener {
            override fun onFocusTypeChanged(type: Int) {
            }
        })
    }

    /**
     * Wires the phone form's callbacks. Sending a code and password login both require the
     * agreement, asking through ProtocolDialog when it is unticked; code login has no such check
     * here.
     */
    private fun setupAccountView() {
        accountController = PhoneVerifyCodePresenter(binding.loginPhoneVerifyCodeView)

        binding.loginPhoneVerifyCodeView.mVerifyCodeFrom = 1
        // 初始化手机号信息
        initPhoneInput()

        accountController?.setPhoneVerifyCodeListener(object : PhoneVerifyCodePresenter.PhoneVerifyCodeListener {
            override fun onOtherLoginRequested() {
                ToastUtils.show(resources.getString(R.string.number_area_change_hint))
            }

            // Only the phone number is checked, since there is no code yet; validateLoginInput
            // with a null second value passes type 1. If the user agrees in the dialog, the box is
            // ticked before the code is sent.
            override fun onSendCodeRequested(phoneNum: String?, regionCode: String?) {
                // 验证输入
                if (!validateLoginInput(phoneNum, null)) {
                    return
                }
                // 发送验证码
                if (accountController?.isAgreementChecked() == false) {
                    DeviceStateUtils.hideKeyboard(this@LoginMultiPlatformActivity)
                    val content = getAgreementSpannableCopy()
                    showProtocolDialog(content, "同意并验证") {
                        accountController!!.setAgreementChecked(true)
                        sendVerifyCode(phoneNum)
                    }
                } else {
                    sendVerifyCode(phoneNum)
                }
            }

            // Type 4 is password login and needs the agreement; other types go to code login only
            // when the presenter counts them as code-login types, and any other type is ignored.
            override fun onVerifyCodeSubmitted(phoneNum: String?, verifyCodeOrPwd: String?) {
                // 验证输入
                if (!validateLoginInput(phoneNum, verifyCodeOrPwd)) {
                    return
                }
                // 判断登录方式，4 为密码登录
                if (binding.loginPhoneVerifyCodeView.mVerifyCodeType == 4) {
                    if (accountController?.isAgreementChecked() == false) {
                        DeviceStateUtils.hideKeyboard(this@LoginMultiPlatformActivity)
                        val content = getAgreementSpannableCopy()
                        showProtocolDialog(content, "同意并验证") {
                            accountController?.setAgreementChecked(true)
                            loginWithPassword(phoneNum, verifyCodeOrPwd)
                        }
                    } else {
                        loginWithPassword(phoneNum, verifyCodeOrPwd)
                    }
                } else if (accountController!!.isCodeLoginType(binding.loginPhoneVerifyCodeView.mVerifyCodeType)) {
                    loginWithVerifyCode(phoneNum, verifyCodeOrPwd)
                }
            }
        })

        // Tapping blank space closes the keyboard.
        binding.root.setOnTouchListener { v, event ->
            onTouchHideKeyboard(v, event)
        }
    }

    /**
     * Returns false so the touch is not consumed and views below still receive it.
     */
    private fun onTouchHideKeyboard(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            DeviceStateUtils.hideKeyboard(this@LoginMultiPlatformActivity)
        }
        return false
    }

    /**
     * Every mode change goes through here so the header text always matches the new type.
     */
    private fun setVerifyCodeType(verifyCodeType: Int) {
        accountController?.switchVerifyCodeType(verifyCodeType)
        refreshVerifyCodeHead()
    }

    /**
     * 验证码类型：1 账号登录，2、3 输入验证码，4 密码登录，5 新设备验证
     */
    private fun refreshVerifyCodeHead() {
        // Example: type 3 shows the code-entry title plus an extra line holding the phone number
        // as formatted by getCurrentPhone; type 5 hides that line. Any other type clears only the
        // hint, so the title keeps whatever it last showed.
        val verifyCodeType = binding.loginPhoneVerifyCodeView.mVerifyCodeType
        // 显示头部
        binding.verifyCodeHeadView.visibility = View.VISIBLE
        val pcHeadView = binding.verifyCodeHeadView
        when (verifyCodeType) {
            1 -> {
                pcHeadView.setTitleText("账号登录")
                pcHeadView.setHintText("叼毛快登录，大伙都等你呢！")
            }
            2, 3 -> {
                pcHeadView.setTitleText("输入验证码")
                pcHeadView.setHintText("账号验证")
            }
            4 -> {
                pcHeadView.setTitleText("密码登录")
                pcHeadView.setHintText("叼毛快登录，大伙都等你呢！")
            }
            5 -> {
                pcHeadView.setTitleText("新设备信任验证")
                pcHeadView.setHintText("皮皮侠已给您的账号发送了验证信息，可在老设备上验证授权")
            }
            else -> {
                pcHeadView.setHintText("")
            }
        }
        if (verifyCodeType == 2 || verifyCodeType == 3) {
            pcHeadView.setHintExpandVisibility(View.VISIBLE)
            pcHeadView.setHintExpandText(
                pcHeadView.getCurrentPhone(binding.loginPhoneVerifyCodeView.phoneNumber)
            )
        } else {
            pcHeadView.setHintExpandVisibility(View.GONE)
        }
    }

    /**
     * Prefills the form from the number stored in preferences under key_phone_number, or an empty
     * string if none is saved. The region is passed as the number 86 here, not through regionCode.
     */
    private fun initPhoneInput() {
        val phone = ActivityUtils.getPreferences(MagaSharedPreferences.TimeDown).getString("key_phone_number", "")
        val codeBindParams = CodeBindParams(phone, 86, "login")
        accountController?.setCodeBindParams(codeBindParams)
    }

    /**
     * Phone checks run only for account (1) and password (4) modes. Each failure closes the
     * keyboard and returns false; a toast appears for an empty or malformed phone and for an empty
     * password in type 4. An empty code or password passes in type 1 and in code-login types, and
     * fails silently in any other type.
     */
    private fun validateLoginInput(phoneNum: String?, verifyCodeOrPwd: String? = null): Boolean {
        if (binding.loginPhoneVerifyCodeView.mVerifyCodeType == 4 || binding.loginPhoneVerifyCodeView.mVerifyCodeType == 1) {
            if (TextUtils.isEmpty(phoneNum)) {
                DeviceStateUtils.hideKeyboard(this@LoginMultiPlatformActivity)
                ToastUtils.show("手机号码不能为空")
                return false
            }
            if (!PhoneUtils.isValidPhone(PhoneUtils.parseRegionCode(regionCode), phoneNum)) {
                DeviceStateUtils.hideKeyboard(this@LoginMultiPlatformActivity)
                ToastUtils.show("手机号码格式错误")
                return false
            }
        }
        if (TextUtils.isEmpty(verifyCodeOrPwd)) {
            if (binding.loginPhoneVerifyCodeView.mVerifyCodeType == 1) {
                // 账号登录时密码允许为空
                return true
            } else {
                if (accountController?.isCodeLoginType(binding.loginPhoneVerifyCodeView.mVerifyCodeType) == true) {
                    return true
                }
                DeviceStateUtils.hideKeyboard(this)
                if (binding.loginPhoneVerifyCodeView.mVerifyCodeType == 4) {
                    ToastUtils.show("密码不能为空")
                }
                return false
            }
        }
        return true
    }

    /**
     * Success moves the form to code entry (type 2), hides the agreement row and starts the resend
     * countdown for this phone and region. Both callbacks clear codeSending and reset button and
     * loading state.
     */
    private fun sendVerifyCode(phoneNum: String?) {
        if (codeSending) {
            return
        }
        switchLoginView(LoginType.Phone)
        codeSending = true
        // 发送验证码
        val request = JSONObject()
        request.put("phone", phoneNum)
        request.put("region_code", PhoneUtils.parseRegionCode(regionCode))
        loginViewModel.sendLoginSMSCode(
            LoginType.Phone, request, object : AuthAction {
                override fun onSuccess(auth: XCAuth, loginType: LoginType) {
                    setProtocolVisible(false)
                    setVerifyCodeType(2)
                    accountController?.startCountdown(CodeBindParams(phoneNum, PhoneUtils.parseRegionCode(regionCode), "login"))
                    codeSending = false
                    resetLoginState(loginType)
                }

                override fun onError(throwable: Throwable, loginType: LoginType) {
                    throwable.printStackTrace()
                    // A ClientErrorException with a message shows that message; any other error
                    // shows the generic send-failure string.
                    if (throwable is ClientErrorException && !TextUtils.isEmpty(throwable.message)) {
                        ToastUtils.show(throwable.message)
                    } else {
                        ToastUtils.show(resources.getString(R.string.get_verify_code_fail))
                    }
                    codeSending = false
                    resetLoginState(loginType)
                }

                // Passed to the activity's setLoading, so this request follows the same loading
                // rules as a login.
                override fun setLoading(show: Boolean, loginType: LoginType) {
                    this@LoginMultiPlatformActivity.setLoading(show, loginType)
                }
            }) {}
    }

    /**
     * Empty loginFrom and loginInto fall back to "other". The global loading dialog is shown here
     * and is closed by resetLoginState or onSuccess/onError when the result arrives.
     */
    private fun loginWithVerifyCode(phoneNum: String?, verifyCodeOrPwd: String?, loginFrom: String? = null, loginInto: String? = null) {
        // 验证码登录
        Logger.d(TAG, "onVerifyCodeLogin phone = $phoneNum")
        val request = JSONObject()
        request.put("phone", phoneNum)
        request.put("code", verifyCodeOrPwd)
        request.put("region_code", PhoneUtils.parseRegionCode(regionCode))
        request.put("loginfrom", if (TextUtils.isEmpty(loginFrom)) "other" else loginFrom)
        request.put("loginto", if (TextUtils.isEmpty(loginInto)) "other" else loginInto)
        LoadingHelper.show(this)
        loginViewModel.phoneLogin(phoneNum, false, LoginType.Phone, request, this)
    }

    /**
     * Unlike code login, the password is sent only in encrypted form under "pw", and the second
     * phoneLogin argument is true instead of false.
     */
    private fun loginWithPassword(phoneNum: String?, verifyCodeOrPwd: String?) {
        // 密码登录
        switchLoginView(LoginType.Phone)
        Logger.d(TAG, "onPasswordLogin phone = $phoneNum")
        val request = JSONObject()
        request.put("phone", phoneNum)
        request.put("region_code", PhoneUtils.parseRegionCode(regionCode))
        request.put("pw", ActivityUtils.encryptPassword(verifyCodeOrPwd))
        request.put("loginfrom", "other")
        request.put("loginto", "other")
        loginViewModel.phoneLogin(phoneNum, true, LoginType.Phone, request, this)
    }

    private fun onBackClick(view: View) {
        handleBackNavigation(true)
    }

    /**
     * Binds the back button and the standalone agreement and privacy buttons.
     */
    private fun setupClickListeners() {
        binding.backButton.setOnClickListener { onBackClick(it) }
        binding.userAgreementButton.setOnClickListener { onUserAgreementClick(it) }
        binding.privacyPolicyButton.setOnClickListener { onPrivacyPolicyClick(it) }
    }

    /**
     * Does nothing when a BrowserActivity is already on top or in the stack, so repeated taps do
     * not open several browsers. A negative request code means no result is delivered back.
     */
    private fun onUserAgreementClick(view: View) {
        if (ActivityStackUtils.isTopActivity(this, BrowserActivity::class.java) ||
            ActivityStackUtils.isInStack(this, BrowserActivity::class.java)
        ) {
            return
        }
        val webView = Intent(this, BrowserActivity::class.java)
        putUserAgreementUrl(webView)
        startActivityForResult(webView, -1, null)
    }

    private fun putUserAgreementUrl(intent: Intent) {
        intent.putExtra("url", MagaConfig.getAccountUrl(MagaConfig.backAccountInfoPath))
    }

    private fun onPrivacyPolicyClick(view: View) {
        if (ActivityStackUtils.isTopActivity(this, BrowserActivity::class.java) ||
            ActivityStackUtils.isInStack(this, BrowserActivity::class.java)
        ) {
            return
        }
        val webView = Intent(this, BrowserActivity::class.java)
        putPrivacyPolicyUrl(webView)
        startActivityForResult(webView, -1, null)
    }

    private fun putPrivacyPolicyUrl(intent: Intent) {
        intent.putExtra("url", UrlHelper.appendParams(UrlHelper.getPrivacyPolicyUrl()))
    }

    /**
     * Registers the social auth handlers with the application before the QQ and WeChat buttons can
     * be pressed.
     */
    private fun setupBottomButtons() {
        ShareEventDispatcher.initAuthHandlers(application)
        binding.qqLoginButton.setOnClickListener { onQqLoginClick(it) }
        binding.weChatLoginButton.setOnClickListener { onWeChatLoginClick(it) }
    }

    /**
     * Uses the phone form's agreement box even on the one-key view; after agreeing in the dialog
     * it also ticks the one-key box when that view is showing. If accountController is null the
     * check is not false, so login starts directly.
     */
    private fun onQqLoginClick(view: View) {
        if (accountController?.isAgreementChecked() == false) {
            showProtocolDialog(getAgreementSpannableCopy(), "同意并登录") {
                accountController?.setAgreementChecked(true)
                if (currentLoginType == LoginType.OneKey) {
                    binding.protocolCheckBox.isChecked = true
                }
                loginWithQq()
            }
            return
        }
        loginWithQq()
    }

    /**
     * Same agreement handling as the QQ button, then starts WeChat login.
     */
    private fun onWeChatLoginClick(view: View) {
        if (accountController?.isAgreementChecked() == false) {
            showProtocolDialog(getAgreementSpannableCopy(), "同意并登录") {
                accountController?.setAgreementChecked(true)
                if (currentLoginType == LoginType.OneKey) {
                    binding.protocolCheckBox.isChecked = true
                }
                loginWithWeChat()
            }
            return
        }
        loginWithWeChat()
    }

    private fun loginWithWeChat() {
        loginViewModel.socialLogin(this@LoginMultiPlatformActivity, LoginType.WeChat, SocialPlatform.WeChat, this)
    }

    private fun loginWithQq() {
        loginViewModel.socialLogin(this@LoginMultiPlatformActivity, LoginType.QQ, SocialPlatform.QQ, this)
    }

    // 以下代码主要是 登录方式变换
    private fun setupLoginTypeUi() {
        binding.phoneLoginButton.setOnClickListener { onPhoneLoginClick(it) }
        binding.oneKeyLoginButton.setOnClickListener { onLoginButtonClick(it) }

        val protocol = OneKeyLoginManager.getPhoneInfo()
        if (protocol != null && protocol.isValid()) {
            // 设置一键登录为当前登录方式
            switchLoginViewTo(LoginType.OneKey)
            binding.oneKeyLoginButton.reset()

            // 显示手机号
            binding.oneKeyPhoneNumberText.text = protocol.phoneNumber
            // 协议文本中的链接可点击
            binding.oneKeyAgreementText.movementMethod = LinkMovementMethod.getInstance()
            // A transparent highlight keeps a tapped link from flashing a background colour.
            binding.oneKeyAgreementText.highlightColor = Color.TRANSPARENT
            val spanStr = SpannableString(
                OneKeyLoginManager.buildAgreementWithCarrier(
                    "我已同意",
                    protocol, true
                )
            )
            val linkColor = binding.oneKeyAgreementText.currentTextColor
            spanStr.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // 切换勾选状态
                    binding.protocolCheckBox.isChecked = !binding.protocolCheckBox.isChecked
                }

                override fun updateDrawState(ds: TextPaint) {
                    // ensure link is never underlined
                    ds.color = linkColor
                    ds.isUnderlineText = false
                    ds.bgColor = Color.TRANSPARENT
                }
            }, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // 设置给控件
            binding.oneKeyAgreementText.text = spanStr
        } else {
            switchLoginViewTo(LoginType.Phone)
        }
        // setupAgreementText also runs earlier in onCreate, so the phone-form agreement is set up
        // a second time here.
        setupAgreementText()

        if (binding.protocolCheckBox.isChecked) {
            // 默认不勾选协议
            binding.protocolCheckBox.isChecked = false
        }
        // 单选框勾选改变
        binding.protocolCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            onOneKeyCheckChanged(buttonView, isChecked)
        }

        binding.logoImage.setImageDrawable(
            StartupHelper.getInstance().getDrawable(R.drawable.bg_login_phone_number)
        )
    }

    private fun isOneKeyAvailable(): Boolean {
        return OneKeyLoginManager.isPhoneInfoValid()
    }

    /**
     * Phone and one-key flows show progress on their own buttons, so only the account button's
     * spinner is stopped; any other type shows the global loading dialog instead.
     */
    private fun switchLoginView(loginType: LoginType) {
        if (loginType == LoginType.Phone || loginType == LoginType.OneKey) {
            accountController?.stopLoginButtonLoading()
        } else {
            LoadingHelper.show(this)
        }
    }

    /**
     * Ignored while a one-key attempt is loading so the view cannot switch mid-request.
     */
    private fun onPhoneLoginClick(view: View) {
        if (binding.oneKeyLoginButton.isLoading()) {
            return
        }
        switchLoginViewTo(LoginType.Phone)
    }

    /**
     * A tap while loading is only logged. Unticked agreement: if the phone info has gone invalid
     * the view falls back to the phone form; otherwise the carrier agreement dialog is shown, and
     * agreeing ticks the box and starts login.
     */
    private fun onLoginButtonClick(view: View) {
        if (binding.oneKeyLoginButton.isLoading()) {
            Logger.d(TAG, "one key login")
        } else {
            if (!binding.protocolCheckBox.isChecked) {
                val protocol = OneKeyLoginManager.getPhoneInfo()
                if (protocol == null || !protocol.isValid()) {
                    switchLoginViewTo(LoginType.Phone)
                    return
                }
                val spannableString = OneKeyLoginManager.buildAgreementWithCarrier(
                    "我已同意",
                    protocol, true
                )
                showProtocolDialog(spannableString, "同意并登录") {
                    agreeAndLoginOneKey()
                }
            } else {
                startOneKeyLogin()
            }
        }
    }

    private fun agreeAndLoginOneKey() {
        binding.protocolCheckBox.isChecked = true
        startOneKeyLogin()
    }

    /**
     * Loading starts before the token request; a failed fetch or an empty token stops it, shows a
     * toast and moves the user to the phone form.
     */
    private fun startOneKeyLogin() {
        binding.oneKeyLoginButton.startLoading()
        PhoneAuthManager.getInstance(AppContext.get()).fetchLoginToken(object : TokenCallback {
            override fun onTokenFailed(e: Exception) {
                binding.oneKeyLoginButton.stopLoading()
                ToastUtils.show("登录失败，试试验证码登录吧")
                switchLoginViewTo(LoginType.Phone)
            }

            override fun onTokenSuccess(token: String) {
                if (!token.isNullOrEmpty()) {
                    oneKeyLogin(token, binding.oneKeyLoginButton)
                } else {
                    onTokenFailed(Exception("一键登录获取Token为空"))
                }
            }
        })
    }

    /**
     * loginButton is nullable and may already be loading from startOneKeyLogin. Empty loginFrom
     * and loginInto become "other", as in code login.
     */
    private fun oneKeyLogin(token: String, loginButton: LoginButtonNew?, loginFrom: String? = null, loginInto: String? = null) {
        loginButton?.startLoading()
        val request = JSONObject()
        request.put("access_token", token)
        request.put("loginfrom", if (TextUtils.isEmpty(loginFrom)) "other" else loginFrom)
        request.put("loginto", if (TextUtils.isEmpty(loginInto)) "other" else loginInto)

        loginViewModel.loginAliOneKey(request, this) {}
    }

    /**
     * Entering one-key always clears its checkbox. Entering the phone form resets to account mode
     * (1) and unticks its agreement, so each switch requires agreeing again. Other types only log
     * and leave the view unchanged.
     */
    private fun switchLoginViewTo(type: LoginType) {
        when (type) {
            LoginType.OneKey -> {
                // 切换到一键登录的时候，一键登录的协议为未勾选状态
                binding.protocolCheckBox.isChecked = false
                currentLoginType = type
                binding.oneKeyLayout.visibility = View.VISIBLE
                binding.loginPhoneVerifyCodeView.visibility = View.GONE
                // The header belongs to the phone form and is hidden along with it;
                // setVerifyCodeType makes it visible again on the way back.
                binding.verifyCodeHeadView.visibility = View.GONE
            }
            LoginType.Phone -> {
                // 切换回账号登录
                setVerifyCodeType(1)
                // 取消勾选协议
                accountController?.setAgreementChecked(false)
                currentLoginType = type
                binding.oneKeyLayout.visibility = View.GONE
                binding.loginPhoneVerifyCodeView.visibility = View.VISIBLE
            }
            else -> {
                Logger.d(TAG, "showLoginView not support type = $type")
            }
        }
    }

    /**
     * Builds two spannables from the same text. With "已阅读并同意" (6 chars) before the titles,
     * indexStart1 = 6, indexEnd1 = 12, indexStart2 = 13 and indexEnd2 = 19. Only the on-page copy
     * gets the span over characters 0 to 6 that toggles the checkbox; both copies share the two
     * link spans, and the second copy is what ProtocolDialog displays.
     */
    private fun setupAgreementText() {

        val presenter = accountController ?: return

        // 获取《用户协议》的位置
        val indexStart1 = agreementText.indexOf(userAgreementTitle)
        val indexEnd1 = indexStart1 + userAgreementTitle.length
        // 协议前的文字，点击切换勾选状态
        val clickSpan1: ClickableSpan

        // Taken before the text is replaced, so the toggle span keeps the text view's own colour;
        // null leaves the paint colour unchanged.
        val linkColor: Int? = presenter.getPrivacyTextView()?.currentTextColor
        clickSpan1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Flips the presenter's checkbox; if the checkbox is missing the safe calls skip
                // the write.
                accountController?.getAgreementCheckBox()?.isChecked = !(accountController?.getAgreementCheckBox()?.isChecked ?: true)
            }

            override fun updateDrawState(ds: TextPaint) {
                // ensure link is never underlined
                if (linkColor != null) {
                    ds.color = linkColor
                }
                ds.isUnderlineText = false
                ds.bgColor = Color.TRANSPARENT
            }
        }
        agreementSpannable.setSpan(
            clickSpan1,
            0,
            indexStart1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // 用户协议
        val userAgreementSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.CH_1)
                ds.isUnderlineText = false
                ds.clearShadowLayer()
            }

            // Opens the user agreement in BrowserActivity unless one is already open, with request
            // parameters added by UrlHelper.appendParams.
            override fun onClick(widget: View) {
                val url = UrlHelper.appendParams("https://help.app.example/detail/69ba64c2d840be0a42d3bf1d")
                val activity: Activity = this@LoginMultiPlatformActivity
                if (ActivityStackUtils.isTopActivity(activity, BrowserActivity::class.java) ||
                    ActivityStackUtils.isInStack(activity, BrowserActivity::class.java)
                ) {
                    return
                }
                val intent = Intent(activity, BrowserActivity::class.java)
                intent.putExtra("url", url)
                activity.startActivityForResult(intent, -1, null)
            }
        }
        agreementSpannable.setSpan(
            userAgreementSpan,
            indexStart1,
            indexEnd1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        agreementSpannableCopy.setSpan(
            userAgreementSpan,
            indexStart1,
            indexEnd1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 隐私协议
        // 获取《隐私协议》的位置
        val indexStart2 = agreementText.indexOf(privacyPolicyTitle)
        val indexEnd2 = indexStart2 + privacyPolicyTitle.length
        // 点击事件
        val clickSpan2 = object : ClickableSpan() {
            // 正常显示样式
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = resources.getColor(R.color.CH_1)
                ds.clearShadowLayer()
            }
            // 点击响应
            override fun onClick(widget: View) {
                val url = UrlHelper.appendParams("https://help.app.example/detail/69ba71d885cf61f3099150bb")
                val activity: Activity = this@LoginMultiPlatformActivity
                if (ActivityStackUtils.isTopActivity(activity, BrowserActivity::class.java) ||
                    ActivityStackUtils.isInStack(activity, BrowserActivity::class.java)
                ) {
                    return
                }
                val intent = Intent(activity, BrowserActivity::class.java)
                intent.putExtra("url", url)
                activity.startActivityForResult(intent, -1, null)
            }
        }
        agreementSpannable.setSpan(
            clickSpan2,
            indexStart2,
            indexEnd2,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        agreementSpannableCopy.setSpan(
            clickSpan2,
            indexStart2,
            indexEnd2,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val source = presenter.getPrivacyTextView()
        // 修改协议为合并文本
        source?.text = agreementSpannable
        // 设置展示方式
        source?.movementMethod = LinkMovementMethod.getInstance()
        source?.highlightColor = Color.TRANSPARENT

        // Every call leaves the agreement unticked, and the change listener is attached only when
        // the presenter exposes a checkbox.
        if (accountController!!.isAgreementChecked()) {
            // 默认不勾选协议
            accountController?.setAgreementChecked(false)
        }
        // 单选框勾选改变
        if (accountController!!.getAgreementCheckBox() != null) {
            accountController?.getAgreementCheckBox()?.setOnCheckedChangeListener { buttonView, isChecked ->
                onProtocolCheckChanged(buttonView, isChecked)
            }
        }
    }

    private fun onOneKeyCheckChanged(buttonView: CompoundButton, isChecked: Boolean) {
    }

    private fun onProtocolCheckChanged(buttonView: CompoundButton, isChecked: Boolean) {
    }

    // 以下代码主要是适配键盘

    /**
     * 注册键盘显示的监听器
     */
    private fun registerKeyboardListener() {
        // The listener is never removed; it fires on every layout pass, and
        // checkKeyboardVisibility filters out passes where nothing changed.
        val rootView = window.decorView
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            checkKeyboardVisibility()
        }
    }

    /**
     * 检查键盘的显示和隐藏，并相应地调整UI
     */
    private fun checkKeyboardVisibility() {
        // The keyboard counts as open when it covers more than 15% of the root height. Example:
        // root 2400 px and visible bottom 1500 px give 900 > 360, so open; a bottom of 2300 gives
        // 100, so closed.
        val rect = Rect()
        window.decorView.getWindowVisibleDisplayFrame(rect)
        val screenHeight = window.decorView.rootView.height

        val keypadHeight = screenHeight - rect.bottom
        val isKeyboardVisible = keypadHeight > screenHeight * 0.15f

        if (isKeyboardVisible != keyboardVisible) {
            keyboardVisible = isKeyboardVisible
            adjustForKeyboard(isKeyboardVisible, rect.bottom)
        }
    }

    /**
     * 调整UI以适应键盘的显示状态
     * @param isShown 键盘是否显示
     * @param bottom 可见区域底部位置
     */
    private fun adjustForKeyboard(isShown: Boolean, bottom: Int) {
        // Applies only while the phone form is visible; closing the keyboard animates both views
        // back to zero.
        if (binding.loginPhoneVerifyCodeView.visibility != View.VISIBLE) return
        // 需要随键盘上移的view控件
        val listView = binding.loginPhoneVerifyCodeView
        val editTextView = binding.topLogView

        if (!isShown) {
            resetViewTranslation(listView)
            resetViewTranslation(editTextView)
            return
        }

        val accountView = binding.loginPhoneVerifyCodeView.binding
        // 保证协议或验证码提示不被键盘挡住
        val clickView = when {
            accountView.protocolViewBelow.visibility == View.VISIBLE -> accountView.protocolViewBelow
            accountView.getVerificationCodeHint.visibility == View.VISIBLE -> accountView.getVerificationCodeHint
            else -> return
        }
        val location = IntArray(2)
        clickView.getLocationOnScreen(location)

        // Subtracting the current translationY measures the view as if it were not shifted, so
        // repeated calls do not add up. Example: hint top 1450, height 60, translation 0, bottom
        // 1500 gives 10 plus the F4_line margin, and both views rise by that amount.
        val viewBottom =
            clickView.height + location[1] - listView.translationY.toInt() + resources.getDimensionPixelSize(
                R.dimen.F4_line
            ) - bottom
        if (viewBottom > 0) {
            shiftViewUp(listView, viewBottom)
            shiftViewUp(editTextView, viewBottom)
        }
    }

    /**
     * Cancels any running animation first so a quick close after an open cannot leave the views
     * offset.
     */
    private fun resetViewTranslation(view: View) {
        view.animate().cancel()
        view.animate().translationY(0F).setDuration(200).start()
    }

    private fun shiftViewUp(view: View, distance: Int) {
        view.animate().cancel()
        view.animate().translationY(-distance.toFloat()).setDuration(200).start()
    }

    /**
     * Clears button and loading state, then hands the error to ErrorDispatch for display.
     */
    override fun onError(throwable: Throwable, loginType: LoginType) {
        resetLoginState(loginType)
        ErrorDispatch.dispatch(this, throwable, true)
        LoadingHelper.dismiss(this)
    }

    /**
     * If MemberProfileManager reports an unknown gender, opens ActivityEditProfile from the
     * current top activity, but only when that activity is LoginCapable and the editor is not
     * already on top; any failure there is logged and ignored. In every case this page then
     * finishes with is_finish_login = true.
     */
    override fun onSuccess(auth: XCAuth, loginType: LoginType) {
        resetLoginState(loginType)
        Logger.d(TAG, "login success login type = $loginType")
        if (MemberProfileManager.hasUnknownGender) {
            try {
                val activity: Activity? = ActivityUtils.getTopActivity(this)

                if (activity == null ||
                    !ActivityStackUtils.isTopActivity(activity, ActivityEditProfile::class.java)
                ) {
                    if (activity is LoginCapable) {
                        val intent = Intent(this, ActivityEditProfile::class.java)
                        intent.putExtra("__intent_from", "login")
                        LoginLauncher.launchForResult(activity, intent) { result ->
                            result.takeResult()
                        }.catchError(LoginFailureHandler())
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                Logger.e("tryActionWithLogin", e)
            }
        } else {
            lifecycleScope.launch(Dispatchers.Main) {
            }
        }
        LoadingHelper.dismiss(this)
        finishWithResult(Intent().putExtra("is_finish_login", true))
    }

    /**
     * Always closes the global loading dialog and restores the account login button; the one-key
     * button is stopped only for a one-key result.
     */
    private fun resetLoginState(loginType: LoginType) {
        LoadingHelper.dismiss(this)
        if (loginType == LoginType.OneKey) {
            binding.oneKeyLoginButton.stopLoading()
        }
        accountController?.resetLoginButton()
    }

    /**
     * Showing loading for phone or one-key does nothing here, because those flows manage their own
     * buttons; hiding loading for any type goes through resetLoginState.
     */
    override fun setLoading(show: Boolean, loginType: LoginType) {
        if (show) {
            if (loginType != LoginType.Phone && loginType != LoginType.OneKey) {
                LoadingHelper.show(this)
            }
        } else {
            resetLoginState(loginType)
        }
    }

    /**
     * notifyType 为 1 时先由账号提示流程决定是否继续登录
     */
    private fun onXcAuthResult(loginType: LoginType, authAction: AuthAction, xcAuth: XCAuth): Boolean {
        // Returns true for a null or non-1 notifyType. For 1 it returns false and lets
        // AccountHelper decide: continueLogin resumes with the same auth if the user should
        // proceed; declining or cancelling goes back without closing the page and clears loading.
        val notifyType = xcAuth.notifyType
        if (notifyType == null || notifyType != 1) {
            return true
        }
        AccountHelper.checkLoginNotify(this, xcAuth.profile?.id ?: 0L, xcAuth.token, object : AccountHelper.Callback {
            override fun onAccountVerified(gotoLogin: Boolean, auth: XCAuth?) {
                if (gotoLogin) {
                    loginViewModel.continueLogin(loginType, authAction, xcAuth)
                } else {
                    handleBackNavigation(false)
                    resetLoginState(loginType)
                }
            }

            override fun onCancel() {
                handleBackNavigation(false)
                resetLoginState(loginType)
            }
        })
        return false
    }

    /**
     * Returns the shared instance, not a new copy, so every dialog shows the same spans.
     */
    private fun getAgreementSpannableCopy(): SpannableString {
        return agreementSpannableCopy
    }

    /**
     * The dialog cannot be dismissed by back or outside taps; block runs only after the positive
     * button, and "不同意" just closes it. LinkMovementMethod makes the agreement links in s
     * clickable.
     */
    private fun showProtocolDialog(s: CharSequence, okBtnText: String, block: () -> Unit) {
        val agree = ProtocolDialog(this)
        agree.setCancelable(false)
        agree.setButtons("", "不同意", okBtnText, object : ProtocolDialogListener {
            override fun onPositive(dialog: DialogInterface) {
                dialog.dismiss()
                block()
            }

            override fun onNegative(dialog: DialogInterface) {
                dialog.dismiss()
            }

            override fun onCancel(dialog: DialogInterface) {

            }
        })
        val content = agree.getContentView()
        content.textSize = 14f
        content.movementMethod = LinkMovementMethod.getInstance()
        content.text = s
        agree.show()
    }

    /**
     * Hidden once a code has been sent and shown again when back navigation leaves code entry.
     */
    private fun setProtocolVisible(visible: Boolean) {
        binding.protocolLayout.visibility = if (visible) View.VISIBLE else View.GONE
    }

    companion object
}
